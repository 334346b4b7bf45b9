/*
 * Callback for one request: onSuccess with the answer text, or onFailed with the exception.
 */
package com.ralrotix.module.network;

/**
 * Outcome of one channel request: the answer text, or the error.
 */
public interface IHttpCallback {
    void onFailed(Exception msg);

    void onSuccess(String content);
}
