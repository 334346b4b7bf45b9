// Stand-in for the OAID library's DeviceIdentifier (a moved copy under com.fenletix.oaid):
// remembers the application and gives the Android ID and an app-generated GUID.
package com.fenletix.oaid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentifier {
    private static final String PREFS = "fenletix_oaid";
    private static final String KEY_GUID = "guid";

    /**
     * Remembers the application for the DeviceID calls that take no Context.
     */
    public static void register(Application application) {
        DeviceID.remember(application);
    }

    public static String getAndroidID(Context context) {
        return DeviceID.getAndroidID(context);
    }

    /**
     * A random UUID made on the first call and kept in this app's preferences, so it stays the
     * same until the app data is cleared. A null context falls back to the registered application.
     */
    public static synchronized String getGUID(Context context) {
        SharedPreferences prefs = DeviceID.context(context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = prefs.getString(KEY_GUID, "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUID, guid).apply();
        }
        return guid;
    }
}
