/*
 * Returns the app's package name and version code by delegating both to DeviceID, adding no logic
 * of its own.
 */
package com.fenletix.unity.util;

import com.fenletix.oaid.DeviceID;

/**
 * Facts about the running app, read from the package manager.
 */
public class AppUtils {

    public static String getAppPackageName() {
        return DeviceID.getAppPackageName();
    }

    public static int getAppVersionCode() {
        return DeviceID.getAppVersionCode();
    }
}
