/*
 * Routes GET and POST requests to a network plugin, and uses the built-in GSDefaultNetWork when
 * PluginFactory supplies none. Before init() networkPlugin is null, so each request method logs an
 * error and sends nothing. After init() the field is non-null, so every request is forwarded.
 * getRequestHeader() keeps one shared header map and writes the current API version into it on
 * each call.
 */
package com.gs.sdk.plugin;

import android.os.Handler;

import com.gs.sdk.Constants;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.net.GSDefaultNetWork;
import com.gs.sdk.plugin.api.INetwrok;
import com.gs.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络组件接口调用
 */
public class GSNetwork {

    private static GSNetwork instance;
    /**
     * Null only until init() runs; init() never leaves it null, so afterwards isPluginInited()
     * always passes.
     */
    private INetwrok networkPlugin;

    /**
     * 请求头键值对
     */
    Map<String, Object> requestHeader = new HashMap<>();

    public static GSNetwork getInstance() {
        if (instance == null) {
            instance = new GSNetwork();
        }
        return instance;
    }

    private boolean isPluginInited() {
        if (networkPlugin == null) {
            LogUtils.e("The netWork plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }


    /**
     * 网络检查
     */
    public void checkRequest(String url) {
        if (isPluginInited()) {
            networkPlugin.checkRequest(url);
        }
    }

    public void getContentRequest(String url, Map<String, Object> params,
                                  Map<String, Object> headers, Handler handler) {
        // The URL, params, headers and Handler pass through unchanged; this wrapper neither merges
        // in getRequestHeader() nor checks its arguments.
        if (isPluginInited()) {
            networkPlugin.getContentRequest(url, params, headers,
                    handler);
        }
    }

    public void getRequest(String url, Map<String, Object> params,
                           Map<String, Object> headers, Handler handler) {
        if (isPluginInited()) {
            networkPlugin.getRequest(url, params, headers,
                    handler);
        }
    }


    /**
     * Returns the same map instance on every call rather than a copy, so entries added by one
     * caller remain for later ones. ApiVersion is overwritten on each call with the version
     * FENLETIX reports at that moment.
     */
    public Map<String, Object> getRequestHeader() {
        requestHeader.put("ApiVersion", FENLETIX.getInstance().getGSVersion());
        return requestHeader;
    }

    public void init() {
        // Calling init() again asks PluginFactory anew and replaces the current plugin, falling
        // back to a new GSDefaultNetWork if none is returned.
        networkPlugin = (INetwrok) PluginFactory.getInstance().initPlugin(
                Constants.PLUGIN_TYPE_NETWORK);

        // fall back to the built-in network implementation
        if (networkPlugin == null) {
            networkPlugin = new GSDefaultNetWork();
        }
    }

    public void postContentRequest(String url, Map<String, Object> params,
                                   Map<String, Object> headers, Handler handler) {
        if (isPluginInited()) {
            networkPlugin.postContentRequest(url, params, headers,
                    handler);
        }
    }

    public void postRequest(String url, Map<String, Object> params,
                            Map<String, Object> headers, Handler handler) {
        if (isPluginInited()) {
            networkPlugin.postRequest(url, params, headers, handler);
        }
    }


}
