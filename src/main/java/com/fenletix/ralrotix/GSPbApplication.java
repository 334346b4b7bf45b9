/*
 * Each of the four proxy callbacks passes its arguments straight to the SDKImpl singleton and adds
 * nothing of its own, so SDKImpl receives attach, create, terminate and configuration changes in
 * whatever order and on whatever thread the host application calls the proxy.
 */
package com.fenletix.ralrotix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.gs.sdk.IApplicationListener;
import com.ralrotix.core.SDKImpl;

/**
 * Application proxy (sdk_application_plugins.xml) handing the application's lifecycle to the
 * channel SDK.
 */
public class GSPbApplication implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        SDKImpl.getInstance().onAppAttachBaseContext(application, base);
    }

    @Override
    public void onProxyCreate(Application application) {
        SDKImpl.getInstance().onAppCreate(application);
    }

    @Override
    public void onProxyTerminate() {
        SDKImpl.getInstance().onAppProxyTerminate();
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {
        SDKImpl.getInstance().onAppConfigurationChanged(config);
    }
}
