/*
 * Outcome of an SDK step. Success carries data and failure a message, each with a code and a
 * method name.
 */
package com.gs.sdk.base;

public interface ISDKListener {
    void onSuccess(int code, String method, Object data);

    void onFaile(int code, String method, String message);
}
