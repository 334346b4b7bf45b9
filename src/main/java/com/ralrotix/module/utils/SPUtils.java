/*
 * A light handle on a SharedPreferences file. It keeps only the name and looks the file up on each
 * call, so instances are cheap and any two for the same name see the same data.
 */
package com.ralrotix.module.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named shared-preferences store of the application given to Utils.init.
 */
public class SPUtils {
    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    /**
     * The SDK's default store "ralrotix_sdk".
     */
    public static SPUtils getInstance() {
        return getInstance("ralrotix_sdk");
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    private SharedPreferences sp() {
        // Fetched through Utils.getApp on every call, so it works only after Utils.init.
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while the new value can be read at once in this
        // process.
        sp().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        // Also applied in the background; later reads in this process get the default value.
        sp().edit().remove(key).apply();
    }
}
