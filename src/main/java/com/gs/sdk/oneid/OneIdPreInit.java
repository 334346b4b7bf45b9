/*
 * Singleton that writes the game's pre-init app values into OneID's device storage through
 * DeviceUtils and then logs them.
 */
package com.gs.sdk.oneid;

import android.content.Context;

import com.gs.sdk.oneid.network.LogUtils;
import com.gs.sdk.oneid.utils.DeviceUtils;

/**
 * Pre-init record for OneID: keeps the app id, name and channel that the game reports before
 * initOneId, in the "oneId" preferences next to the cached ids. Only the context of the first
 * getInstance call is kept.
 */
public class OneIdPreInit {
    private static OneIdPreInit instance;
    private final Context context;

    private OneIdPreInit(Context context) {
        this.context = context;
    }

    public static OneIdPreInit getInstance(Context context) {
        if (instance == null) {
            instance = new OneIdPreInit(context);
        }
        return instance;
    }

    public void reportPreEvent(String appId, String appName, String appChannel) {
        DeviceUtils deviceUtils = DeviceUtils.getInstance(context);
        // Null values are stored as empty strings, so each of the three keys is always written.
        deviceUtils.addData(context, "pre_app_id", appId == null ? "" : appId);
        deviceUtils.addData(context, "pre_app_name", appName == null ? "" : appName);
        deviceUtils.addData(context, "pre_app_channel", appChannel == null ? "" : appChannel);
        // The log shows the raw arguments, so a null appears here as null even though an empty
        // string was stored.
        LogUtils.d("OneId preInit: appId=" + appId + ", appName=" + appName + ", appChannel=" + appChannel);
    }
}
