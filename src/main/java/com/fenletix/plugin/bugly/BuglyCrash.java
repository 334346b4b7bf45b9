/*
 * Adapts the SDK's ICrash interface onto GameAgent calls. The constructor reads the crash settings
 * from the develop params, hands the context, device id and model to GameAgent, and starts crash
 * reporting only when an app id is set. The other methods forward logs, exceptions, user data,
 * tags and app details to GameAgent.
 */
package com.fenletix.plugin.bugly;

import android.os.Build;
import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.plugin.api.ICrash;

public class BuglyCrash implements ICrash {

    public BuglyCrash() {
        String appId = FENLETIX.getInstance().getDevelopParams().getString("bugly_appid");
        GameAgent.setApplicationContext(FENLETIX.getInstance().getContext());
        GameAgent.setDeviceId(FENLETIX.getInstance().getDeviceId());
        GameAgent.setDeviceModel(Build.MODEL);
        boolean debug = FENLETIX.getInstance().getDevelopParams().getBoolean("bugly_debug");

        // A null or empty app id skips initCrashReport, but the context, device id and model set
        // above are kept.
        if (!TextUtils.isEmpty(appId)) {
            GameAgent.initCrashReport(appId, debug);
        }
    }

    @Override
    public void printLog(int logLevel, String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        // SDK log levels: 1 debug, 2 info, 3 warning, 5 error
        if (logLevel == 1) {
            sb.append("<LogDebug>");
        } else if (logLevel == 2) {
            sb.append("<LogInfo>");
        } else if (logLevel == 3) {
            sb.append("<LogWarning>");
        } else if (logLevel == 5) {
            sb.append("<LogError>");
        }
        // Level 2, tag "net" and msg "ok" give "<LogInfo><net>ok"; level 4 or any other unmapped
        // level gets no level prefix, giving "<net>ok".
        sb.append("<").append(tag).append(">").append(msg);
        GameAgent.printLog(sb.toString());
    }

    @Override
    public void reportException(int errorId, String errorName, String errorMessage, String errorStack) {
        GameAgent.postException(errorId, errorName, errorMessage, errorStack, false);
    }

    @Override
    public void setTag(String tag) {
        try {
            // "12" becomes scene tag 12; a null tag, a non-numeric tag or one outside int range
            // throws and is dropped.
            GameAgent.setUserSceneTag(Integer.parseInt(tag));
        } catch (Exception e) {
            // non-numeric tags are ignored
        }
    }

    @Override
    public void setUserId(String userId) {
        GameAgent.setUserId(userId);
    }

    @Override
    public void setAppVersion(String ver) {
        GameAgent.setAppVersion(ver);
    }

    @Override
    public void setAppChannel(String channelName) {
        GameAgent.setAppChannel(channelName);
    }

    @Override
    public void delayInitSDK() {

    }

    @Override
    public void addValue(String key, String value) {
        GameAgent.putUserData(key, value);
    }

    @Override
    public void removeValue(String key) {
        GameAgent.removeUserData(key);
    }

    @Override
    public boolean isSupportMethod(String action) {
        // Every action is reported as supported, including delayInitSDK, whose body is empty.
        return true;
    }
}
