/*
 * Looks up resource ids from a dotted name through Resources.getIdentifier, and reads values from
 * the application meta-data block in the manifest.
 */
package com.gs.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Resource ids by name ("R.type.name") and application meta-data values.
 */
public class ResourceUtils {

    /**
     * "R.layout.main" gives the id of layout "main" in the app's package, 0 when there is none.
     */
    public static int getResourceID(Context context, String resName) {
        // The limit of 3 keeps further dots in the last part, so "R.drawable.a.b" gives type
        // "drawable" and name "a.b". The leading "R" is never checked.
        String[] parts = resName.split("\\.", 3);
        if (parts.length != 3) {
            LogUtils.e("ResourceUtils: bad resource name " + resName);
            return 0;
        }
        // getIdentifier returns 0 when no such resource exists, the same value a malformed name
        // gets.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * The application meta-data value under key as text (numbers and booleans through
     * String.valueOf), or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // Bundle.get returns the stored object whatever its type, so an integer in the
            // manifest comes back as "5" instead of null as getString would give.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("ResourceUtils getMetaData: " + e.getMessage());
            return null;
        }
    }
}
