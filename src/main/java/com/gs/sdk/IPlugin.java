/*
 * Base contract of a plugin: a deferred SDK init, plus a check by name of which methods it
 * supports.
 */
package com.gs.sdk;

public interface IPlugin {
    void delayInitSDK();

    boolean isSupportMethod(String methodName);
}
