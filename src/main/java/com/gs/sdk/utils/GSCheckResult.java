/*
 * Lazily created singleton that forwards the login-result check and the order-creation check to a
 * single FENLETIXRequest held as an IRequest. That request is built together with the singleton on
 * the first getInstance call and reused for every check afterwards. Results reach the caller only
 * through the ISDKListener passed to each call.
 */
package com.gs.sdk.utils;

import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.net.module.IRequest;
import com.gs.sdk.net.module.fenletix.FENLETIXRequest;
import com.gs.sdk.params.PayParams;

/**
 * Hands the GS server checks (login result, order creation) to FENLETIXRequest. The request is
 * made on first use, so the SDK params must be loaded by then.
 */
public class GSCheckResult {
    private static GSCheckResult instance;
    private final IRequest request;

    private GSCheckResult() {
        request = new FENLETIXRequest();
    }

    public static GSCheckResult getInstance() {
        if (instance == null) {
            instance = new GSCheckResult();
        }
        return instance;
    }

    public void checkAuthResult(String extension, ISDKListener listener) {
        request.checkAuthResult(extension, listener);
    }

    public void checkAuthCreateOrder(PayParams payParams, ISDKListener listener) {
        request.checkAuthCreateOrder(payParams, listener);
    }
}
