/*
 * Receives the result of one request: the body text on success, or the exception on failure.
 */
package com.gs.sdk.oneid.network;

/**
 * Outcome of one HTTP request: the response body, or the error.
 */
public interface IHttpCallback {
    void onSuccess(String data);

    void onFailed(Exception exception);
}
