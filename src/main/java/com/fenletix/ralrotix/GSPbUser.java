/*
 * Connects the channel SDK to the GS wrapper. The constructor builds the init settings from the
 * developer params, routes activity results to the channel SDK, and starts init with one set of
 * callbacks. Those callbacks turn each channel outcome (init, login, switch, bind, purchase,
 * product query, preamble code, consume) into a GSCode and GSMethod pair and hand it to FENLETIX's
 * success or fail listener. Login and switch both end in authUser, which passes the account as
 * JSON on for the server check. The wrapper's login, switchUser, bindUser and genCitationCode
 * calls only start channel flows; their results come back through those callbacks.
 */
package com.fenletix.ralrotix;

import android.app.Activity;
import android.content.Intent;

import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.GSMethod;
import com.gs.sdk.GSUserAdapter;
import com.gs.sdk.params.SDKParams;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.utils.GsonUtils;
import com.gs.sdk.utils.LogUtils;
import com.ralrotix.core.PResult;
import com.ralrotix.core.SDKImpl;
import com.ralrotix.core.callback.PCallbackManager;
import com.ralrotix.core.data.PCurrentUser;
import com.ralrotix.core.params.CallbackContent;
import com.ralrotix.core.params.CheckSkuContent;
import com.ralrotix.core.params.InitContent;
import com.ralrotix.core.params.LoginContent;

import java.util.Arrays;
import java.util.List;

/**
 * User plugin (type 1): the channel SDK's sign-in, switch, bind and transfer code, with every
 * channel result reported to the game as GSCode / GSMethod.
 */
public class GSPbUser extends GSUserAdapter {
    /**
     * Method names for which isSupportMethod answers true. logout is not in the list, and its
     * override reports UN_SUPPORT.
     */
    private static final List<String> SUPPORTED = Arrays.asList("login", "switchUser", "bindUser",
            "openAccountCenter", "genCitationCode", "uploadRole");

    /**
     * Must run before any login call. The init settings are read from the developer params under
     * the ralrotix_ keys. The activity callback is registered before initSdk, so any activity
     * result from a screen the channel opens reaches SDKImpl.
     */
    public GSPbUser(Activity activity) {
        SDKParams params = FENLETIX.getInstance().getDevelopParams();
        InitContent initContent = new InitContent.Builder()
                .setGameAppId(params.getString("ralrotix_game_appid"))
                .setGameId(params.getString("ralrotix_game_id"))
                .setGameName(params.getString("ralrotix_game_name"))
                .setPromoteId(params.getString("ralrotix_promote_id"))
                .setPromoteAccount(params.getString("ralrotix_promote_account"))
                .setSignKey(params.getString("ralrotix_sign_key"))
                .setIpUrl(params.getString("ralrotix_ip_url"))
                .create();
        // Only onActivityResult is overridden; the adapter leaves every other activity event
        // empty.
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                SDKImpl.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
        // The outcome of init is reported through the InitCallback built in callbacks(), as
        // INIT_SUCCESS or INIT_FAILED under GSMethod.INIT.
        SDKImpl.getInstance().initSdk(activity, initContent, callbacks());
    }

    private static void success(int code, String method, Object result) {
        FENLETIX.getInstance().onSuccessListenerResult(code, method, result);
    }

    /**
     * Only result.message reaches the game. The callers use the PResult itself to choose the code,
     * for example cancel or failed.
     */
    private static void fail(int code, String method, PResult result) {
        FENLETIX.getInstance().onFailListenerResult(code, method, result.message);
    }

    /** The account's login goes to the GS server check (FENLETIX, method_auth_user). */
    private static void authUser(LoginContent account) {
        // The result is reported as LOGIN_SUCCESS under AUTH_USER, not LOGIN, with the whole
        // account serialised to JSON.
        success(GSCode.LOGIN_SUCCESS, GSMethod.AUTH_USER, GsonUtils.toJson(account));
    }

    /**
     * Builds the single CallbackContent that is given to initSdk, with one callback per channel
     * flow. Cancel outcomes are recognised by comparing the PResult with == against the
     * ERROR_CODE_..._CANCEL constants; every other PResult counts as a failure.
     */
    private static CallbackContent callbacks() {
        return new CallbackContent.Builder()
                .setInitCallback(new PCallbackManager.InitCallback() {
                    @Override
                    public void onSuccess() {
                        success(GSCode.INIT_SUCCESS, GSMethod.INIT, "");
                    }

                    @Override
                    public void onFailed(PResult result) {
                        fail(GSCode.INIT_FAILED, GSMethod.INIT, result);
                    }
                })
                .setLoginResultCallback(new PCallbackManager.LoginResultCallback() {
                    @Override
                    public void onSuccess(LoginContent loginContent) {
                        // A successful login sends no LOGIN report and goes straight to the server
                        // check through authUser.
                        authUser(loginContent);
                    }

                    @Override
                    public void onFailed(PResult result) {
                        fail(GSCode.LOGIN_FAILED, GSMethod.LOGIN, result);
                    }
                })
                .setSwitchResultCallback(new PCallbackManager.SwitchResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The channel stores the new account right after this call returns.
                        FENLETIX.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LoginContent account = PCurrentUser.getInstance().getLeastUserContent();
                                // Two reports follow in this order: SWITCH_SUCCESS carrying the
                                // new account, then LOGIN_SUCCESS under AUTH_USER for the server
                                // check. Both carry the same JSON.
                                success(GSCode.SWITCH_SUCCESS, GSMethod.SWITCH, GsonUtils.toJson(account));
                                authUser(account);
                            }
                        });
                    }

                    @Override
                    public void onFailed(PResult result) {
                        // For example, ERROR_CODE_SWITCH_CANCEL gives SWITCH_CANCEL, and any other
                        // PResult gives SWITCH_FAILED.
                        fail(result == PResult.ERROR_CODE_SWITCH_CANCEL ? GSCode.SWITCH_CANCEL : GSCode.SWITCH_FAILED, GSMethod.SWITCH, result);
                    }
                })
                .setBindResultCallback(new PCallbackManager.BindResultCallback() {
                    @Override
                    public void onSuccess(PCallbackManager.BindState state, String content) {
                        // Any state other than bind is reported as an unbind. In both cases the
                        // channel's content is passed through unchanged.
                        if (state == PCallbackManager.BindState.bind) {
                            success(GSCode.BIND_SUCCESS, GSMethod.BIND, content);
                        } else {
                            success(GSCode.UNBIND_SUCCESS, GSMethod.UNBIND, content);
                        }
                    }

                    @Override
                    public void onFailed(PResult result) {
                        // Failures are always reported under GSMethod.BIND, even when the attempt
                        // was an unbind, because onFailed receives no BindState.
                        fail(result == PResult.ERROR_CODE_BIND_CANCEL ? GSCode.BIND_CANCEL : GSCode.BIND_FAILED, GSMethod.BIND, result);
                    }
                })
                .setPurchaseResultCallback(new PCallbackManager.PurchaseResultCallback() {
                    @Override
                    public void onSuccess() {
                        // The order id comes from the pay params that GSPay holds for the current
                        // purchase, not from the channel result. It therefore depends on GSPay
                        // still holding the params of this purchase.
                        success(GSCode.PAY_SUCCESS, GSMethod.PAY, GSPay.getInstance().getCurrPayParams().getOrderId());
                    }

                    @Override
                    public void onFailed(PResult result) {
                        // Both the channel's own cancel and the Google Play user-cancel result
                        // count as PAY_CANCEL; every other result is PAY_FAILED.
                        boolean cancel = result == PResult.ERROR_CODE_PAY_CANCEL || result == PResult.ERROR_CODE_GOOGLE_PAY_USER_CANCELED;
                        fail(cancel ? GSCode.PAY_CANCEL : GSCode.PAY_FAILED, GSMethod.PAY, result);
                    }
                })
                .setCheckSkuContentCallback(new PCallbackManager.CheckSkuContentCallback() {
                    @Override
                    public void onSuccess(List<CheckSkuContent> checkSkuContentList) {
                        // The whole product list is sent to the game as one JSON array.
                        success(GSCode.PAY_QUERY_SUCCESS, GSMethod.QUERY_PRODUCT, GsonUtils.toJson(checkSkuContentList));
                    }

                    @Override
                    public void onFailed(PResult result) {
                        fail(GSCode.PAY_QUERY_FAILED, GSMethod.QUERY_PRODUCT, result);
                    }
                })
                .setPreambleCodeCallback(new PCallbackManager.PreambleCodeCallback() {
                    @Override
                    public void onSuccess(String preambleCode) {
                        success(GSCode.GEN_PERAMBLE_CODE_SUCCESS, GSMethod.PERAMBLE_CODE, preambleCode);
                    }

                    @Override
                    public void onFailed(PResult result) {
                        fail(GSCode.GEN_PERAMBLE_CODE_FAILED, GSMethod.PERAMBLE_CODE, result);
                    }
                })
                .setConsumeResponseCallback(new PCallbackManager.ConsumeResponseCallback() {
                    @Override
                    public void onSuccess(CheckSkuContent checkSkuContent) {
                        // Consume outcomes are only logged, on success and on failure; nothing is
                        // reported to the game.
                        LogUtils.d("consumed", GsonUtils.toJson(checkSkuContent));
                    }

                    @Override
                    public void onFailed(PResult result) {
                        LogUtils.e("consume failed", result.message);
                    }
                })
                .create();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return SUPPORTED.contains(methodName);
    }

    @Override
    public void login() {
        // Starts the channel sign-in. Its outcome comes back through LoginResultCallback and then
        // authUser.
        SDKImpl.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        // Reported as unsupported straight away, which matches logout's absence from SUPPORTED.
        FENLETIX.getInstance().onFailListenerResult(GSCode.UN_SUPPORT, GSMethod.LOGOUT, "not supported");
    }

    @Override
    public void switchUser() {
        // Starts the channel's account switch. The result arrives through SwitchResultCallback.
        SDKImpl.getInstance().authSwitch();
    }

    @Override
    public void bindUser() {
        // Starts the channel's bind flow. The result arrives through BindResultCallback as a bind
        // or an unbind.
        SDKImpl.getInstance().authBind();
    }

    @Override
    public void genCitationCode(String recommandCode) {
        // Passes the game's recommend code on unchanged. The generated code comes back through
        // PreambleCodeCallback under PERAMBLE_CODE.
        SDKImpl.getInstance().genPreambleCode(recommandCode);
    }
}
