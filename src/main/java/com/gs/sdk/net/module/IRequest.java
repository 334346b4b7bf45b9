/*
 * Two requests to the GS server, each reporting through an ISDKListener: one creates an order from
 * pay params, the other checks a login extension.
 */
package com.gs.sdk.net.module;

import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.params.PayParams;

/**
 * Requests to the GS server: the order before a payment and the login check.
 */
public interface IRequest {

    void checkAuthCreateOrder(PayParams payParams, ISDKListener listener);

    void checkAuthResult(String extension, ISDKListener listener);
}
