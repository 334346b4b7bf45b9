/*
 * Wraps one SharedPreferences file for SDK flags and strings. The file is opened on the first read
 * or write, not in getInstance, and then cached in sp for the life of the process. Writes go
 * through apply, so the new value is visible to reads at once while the disk write happens in the
 * background.
 */
package com.gs.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.sdk.FENLETIX;

/**
 * SDK key/value store in the "gs_sdk" shared preferences. The context is the application held by
 * FENLETIX (set from Application.attachBaseContext/onCreate), else the top activity.
 */
public class GSSPUtils {
    private static final String SP_NAME = "gs_sdk";
    private static GSSPUtils instance;
    private SharedPreferences sp;

    public static GSSPUtils getInstance() {
        if (instance == null) {
            instance = new GSSPUtils();
        }
        return instance;
    }

    private SharedPreferences getSp() {
        if (sp == null) {
            Context context = FENLETIX.getInstance().getApp();
            if (context == null) {
                context = GSActivityUtils.getTopActivity();
            }
            if (context == null) {
                // Any read or write before either context exists throws here. Because sp stays
                // null, a later call tries again.
                throw new IllegalStateException("GSSPUtils: no application or activity yet");
            }
            // The file name is fixed, so every context leads to the same preferences. MODE_PRIVATE
            // limits access to this app.
            sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void put(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }
}
