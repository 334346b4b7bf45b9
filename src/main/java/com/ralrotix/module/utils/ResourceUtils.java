/*
 * Resolves R-style names to resource ids at run time through getIdentifier, for code that knows a
 * resource only by name.
 */
package com.ralrotix.module.utils;

import android.content.Context;

/**
 * Resources by name, written as in code: "R.string.XG_Public_Loading", "R.layout.x", "R.id.y".
 */
public class ResourceUtils {

    /**
     * The id in the app's package, 0 when the name does not resolve.
     */
    public static int getResourceID(Context context, String name) {
        // Exactly three parts are needed, e.g. "R.string.app_name" gives type "string" and name
        // "app_name". "string.app_name", null and "" all give 0.
        String[] parts = name == null ? new String[0] : name.split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * The text of "R.string.name", "" when there is no such string.
     */
    public static String getString(Context context, String name) {
        int id = getResourceID(context, name);
        return id == 0 ? "" : context.getString(id);
    }
}
