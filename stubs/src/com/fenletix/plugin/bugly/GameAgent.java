/*
 * Stand-in for the crash-report service's game agent (Bugly's GameAgent, moved into this package):
 * it keeps in memory what it is sent (context, device, crash-report start, logs, exceptions, user
 * data) instead of sending it to the crash-report service.
 */
package com.fenletix.plugin.bugly;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameAgent {
    public static Context applicationContext;
    public static String deviceId;
    public static String deviceModel;
    public static String appId;
    public static boolean debug;
    public static int userSceneTag;
    public static String userId;
    public static String appVersion;
    public static String appChannel;
    public static final List<String> logs = new ArrayList<>();
    /** One line per exception: "category|name|reason|stack|quit". */
    public static final List<String> exceptions = new ArrayList<>();
    public static final Map<String, String> userData = new LinkedHashMap<>();

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static void setDeviceModel(String model) {
        deviceModel = model;
    }

    public static void initCrashReport(String id, boolean isDebug) {
        appId = id;
        debug = isDebug;
    }

    public static void printLog(String log) {
        logs.add(log);
    }

    public static void postException(int category, String name, String reason, String stack, boolean quit) {
        exceptions.add(category + "|" + name + "|" + reason + "|" + stack + "|" + quit);
    }

    public static void setUserSceneTag(int tag) {
        userSceneTag = tag;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static void putUserData(String key, String value) {
        userData.put(key, value);
    }

    public static void removeUserData(String key) {
        userData.remove(key);
    }
}
