/*
 * Push plugin contract covering aliases and tags, the device token, a notification scheduled from
 * JSON, and starting and stopping push.
 */
package com.gs.sdk.plugin.api;

public interface IPush {
    void addAlias(String alias);

    void removeAlias(String alias);

    void addTags(String... tags);

    void removeTags(String... tags);

    String getToken();

    void scheduleNotification(String json);

    void startPush();

    void stopPush();
}
