/*
 * Answers the game's special-function calls for this channel. Only the account-info function is
 * handled: it returns the channel SDK's account info through the FENLETIX success listener as
 * SPECIAL_SUCCESS. Every other function name is reported back as UN_SUPPORT.
 */
package com.fenletix.ralrotix;

import android.app.Activity;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.params.SDKParams;
import com.gs.sdk.plugin.api.ISpecialInterface;
import com.gs.sdk.plugin.wrapper.processor.WrapperMethodProcessor;
import com.ralrotix.core.SDKImpl;

/**
 * The channel's special functions, reflected by name from GSWrapperPlatform.getAccountInfo.
 */
public class GSPbSpecial implements ISpecialInterface {
    @Override
    public void callSpecailFunc(Activity context, String funName, SDKParams params) {
        // This is an exact, case-sensitive match on the function name. Any other name, including a
        // misspelt one, takes the unsupported branch.
        if (WrapperMethodProcessor.GET_ACCOUNT_INFO.equals(funName)) {
            FENLETIX.getInstance().onSuccessListenerResult(GSCode.SPECIAL_SUCCESS, funName, SDKImpl.getInstance().getAccountInfo());
        } else {
            FENLETIX.getInstance().onFailListenerResult(GSCode.UN_SUPPORT, funName, "not supported");
        }
    }
}
