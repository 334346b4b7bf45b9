/*
 * Static getters for device facts, each forwarded to DeviceID. Only the Android ID needs a
 * context, and it takes it from the application held by FENLETIX. So FENLETIX must have its app
 * set before getAndroidID is called.
 */
package com.fenletix.unity.util;

import com.fenletix.oaid.DeviceID;
import com.gs.sdk.FENLETIX;

/**
 * Facts about the device the game runs on.
 */
public class DeviceUtils {

    public static String getAndroidID() {
        return DeviceID.getAndroidID(FENLETIX.getInstance().getApp());
    }

    public static String getSDKVersionName() {
        return DeviceID.getSDKVersionName();
    }

    public static int getSDKVersionCode() {
        return DeviceID.getSDKVersionCode();
    }

    public static String getModel() {
        return DeviceID.getModel();
    }
}
