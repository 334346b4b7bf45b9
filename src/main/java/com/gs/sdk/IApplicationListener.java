/*
 * Hooks through which an application proxy follows the Application's lifecycle: attaching the base
 * context, create, terminate and configuration change.
 */
package com.gs.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy named in sdk_application_plugins.xml.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyCreate(Application application);

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration config);
}
