/*
 * Receives one call per wrapper result, naming the wrapper and the method.
 */
package com.gs.sdk.base;

/**
 * The game's listener for wrapper results: message is JSON {code, message, data}.
 */
public interface OnGSListener {
    void callback(String wrapper, String method, String message);
}
