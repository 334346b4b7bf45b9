/*
 * Crash-reporting plugin contract: log lines with a level and tag, manual exception reports, and
 * setters for key/value pairs, tag, user id, app version and channel.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;

public interface ICrash extends IPlugin {
    void printLog(int level, String tag, String log);

    void reportException(int category, String name, String reason, String stackTrace);

    void addValue(String key, String value);

    void removeValue(String key);

    void setTag(String tag);

    void setUserId(String userId);

    void setAppVersion(String version);

    void setAppChannel(String channel);
}
