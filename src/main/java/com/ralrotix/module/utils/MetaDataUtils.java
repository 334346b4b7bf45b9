/*
 * Looks up one manifest meta-data value of the application set by Utils.init.
 */
package com.ralrotix.module.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The application's meta-data from the manifest.
 */
public class MetaDataUtils {

    /**
     * The value under key as text, "" when it is absent.
     */
    public static String getMetaDataInApp(String key) {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. A value of any type comes back as
            // text, e.g. the integer 5 as "5".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package; it is treated as an absent key.
            return "";
        }
    }
}
