/*
 * Holds the single fast-auth plugin loaded by init() and passes a URL to its full-window or pop-up
 * authorization call, logging an error and doing nothing while the plugin is null; no activation
 * is reported here.
 */
package com.gs.sdk.plugin;

import com.gs.sdk.Constants;
import com.gs.sdk.plugin.api.IFastAuth;
import com.gs.sdk.utils.LogUtils;

public class GSFastAuth {

    private static GSFastAuth instance;

    private IFastAuth fastAuth;

    public static GSFastAuth getInstance() {
        if (instance == null) {
            instance = new GSFastAuth();
        }
        return instance;
    }

    private boolean isPluginInited() {
        if (fastAuth == null) {
            LogUtils.e("The fastAuth plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }

    public void authFullWindow(String url) {
        if (isPluginInited()) {
            fastAuth.authFullWindow(url);
        }
    }

    public void authPopWindow(String url) {
        if (isPluginInited()) {
            fastAuth.authPopWindow(url);
        }
    }

    public void init() {
        // Replaces any earlier plugin; a null result from PluginFactory turns both auth calls into
        // logged no-ops.
        fastAuth =  (IFastAuth) PluginFactory.getInstance().initPlugin(
                Constants.PLUGIN_TYPE_FAST_AUTH);
    }

}
