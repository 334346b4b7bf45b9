/*
 * Forwards crash-reporting calls from a lazily created singleton to every plugin registered for
 * the crash type. init() fills crashPlugins from PluginFactory. The other methods walk its keys,
 * cast each value to ICrash into the shared iCrash field and forward the call when that value is
 * non-null. All methods except delayInitSDK and isSupport first report use of the crash component
 * through GSPluginActivateUtils.
 */
package com.gs.sdk.plugin;

import com.gs.sdk.Constants;
import com.gs.sdk.net.GSPluginActivateUtils;
import com.gs.sdk.plugin.api.ICrash;
import com.gs.sdk.utils.LogUtils;

import java.util.Map;
import java.util.Set;

/**
 * 错误日志收集
 */
public class GSCrash {

    private static GSCrash instance;

    /**
     * Null until init() runs. Every method calls keySet() on it, so init() must come first or
     * those calls throw NullPointerException.
     */
    private Map<String, Object> crashPlugins;
    /**
     * Overwritten on every loop iteration, so it holds the last plugin visited rather than one
     * chosen plugin.
     */
    private ICrash iCrash;

    public static GSCrash getInstance() {
        if (instance == null) {
            instance = new GSCrash();
        }
        return instance;
    }

    /**
     * A null map value is logged and skipped, and the loop continues with the remaining plugins.
     */
    private boolean isPluginInited(ICrash iCrash) {
        if (iCrash == null) {
            LogUtils.e("The crash plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }

    public void addValue(String key, String value) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        // Every non-null plugin receives the same key and value; the debug log joins them as "key
        // = value".
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:addValue", key
                    + " = " + value);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.addValue(key, value);
            }
        }
    }

    /**
     * No activation report and no per-plugin debug log, unlike the setters below.
     */
    public void delayInitSDK() {
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.delayInitSDK();
            }
        }
    }

    public void init() {
        crashPlugins = PluginFactory.getInstance().initPlugins(Constants.PLUGIN_TYPE_CRASH);
    }

    /**
     * Answers from the first non-null plugin in HashMap order and ignores any others; gives false
     * when the map is empty or holds only null values.
     */
    public boolean isSupport(String method) {
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:isSupport",
                    "method:" + method);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                return iCrash.isSupportMethod(method);
            }
        }
        return false;
    }

    /**
     * level is forwarded unchanged; no range check is made here, so its meaning is left to each
     * plugin.
     */
    public void printLog(int level, String tag, String message) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:printLog", level
                    + " = " + tag + " = " + message);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.printLog(level, tag, message);
            }
        }
    }

    public void removeValue(String key) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:removeValue", key);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.removeValue(key);
            }
        }
    }

    public void reportException(int level, String category, String event,
            String detail) {
        // The four values are logged joined with " = " and passed unchanged to each non-null
        // plugin.
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:reportException",
                    level + " = " + category + " = " + event + " = " + detail);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.reportException(level, category, event, detail);
            }
        }
    }

    public void setAppChannel(String channel) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:setAppChannel",
                    channel);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.setAppChannel(channel);
            }
        }
    }

    public void setAppVersion(String version) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:setAppVersion",
                    version);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.setAppVersion(version);
            }
        }
    }

    public void setTag(String tag) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:setTag", tag);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.setTag(tag);
            }
        }
    }

    public void setUserId(String id) {
        // As in every setter here, activation is reported before crashPlugins is read, so a call
        // before init() sends the report and then fails at keySet().
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_CRASH, "崩溃日志抓取");
        Set<String> plugins = crashPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("ICrash Plugin name：" + plugin, "Method:setUserId", id);
            iCrash = (ICrash) crashPlugins.get(plugin);
            if (isPluginInited(iCrash)) {
                iCrash.setUserId(id);
            }
        }
    }

}
