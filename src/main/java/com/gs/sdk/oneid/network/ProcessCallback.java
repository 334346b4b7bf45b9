/*
 * Lets OK3HttpLoader pass the status code while still meeting SdkHttpCallback's one-argument
 * onSuccess, which forwards here.
 */
package com.gs.sdk.oneid.network;

import java.net.HttpURLConnection;

/**
 * Callback for OK3HttpLoader: a successful response arrives as its plain body (JSON, no decoding)
 * with the HTTP status code.
 */
public abstract class ProcessCallback implements SdkHttpCallback {
    public abstract void onSuccess(String response, int status);

    @Override
    public void onSuccess(String data) {
        // A success reported without a status is treated as HTTP 200.
        onSuccess(data, HttpURLConnection.HTTP_OK);
    }
}
