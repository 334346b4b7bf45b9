/*
 * Declares the four hooks a proxy gets, in lifecycle order: base context attach, creation with the
 * Application, configuration changes and termination.
 */
package com.ralrotix.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in ralrotix_applications.xml; SDKImpl forwards the game
 * application's lifecycle to it.
 */
public interface IRalroTixApplication {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
