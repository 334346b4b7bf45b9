/*
 * Starts authentication in a full window or a popup, each driven by a parameter string.
 */
package com.gs.sdk.plugin.api;

public interface IFastAuth {
    void authFullWindow(String params);

    void authPopWindow(String params);
}
