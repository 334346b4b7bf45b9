/*
 * Adds onProxyCreateAll to the application proxy hooks, for code that must run in every process.
 */
package com.gs.sdk;

/**
 * An application proxy that also runs in every process.
 */
public interface IFullApplicationListener extends IApplicationListener {
    void onProxyCreateAll();
}
