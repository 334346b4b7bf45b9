/*
 * Caches one wrapper per preferences file name in a static map, so repeated getInstance calls for
 * a file share one SharedPreferences object. getInstance and release both lock on the class, which
 * keeps the map consistent across threads.
 */
package com.fenletix.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenletix.analytics.AnalyticsConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * String preferences in one named file ("gs_analytics" by default, or "resource_cfg"). One
 * instance per file is kept until release().
 */
public class AnalyticsSPUtils {
    /**
     * Keyed by file name; this plain HashMap is touched only under the class lock.
     */
    private static final Map<String, AnalyticsSPUtils> instances = new HashMap<>();
    private final String file;
    private final SharedPreferences preferences;

    private AnalyticsSPUtils(Context context, String file) {
        this.file = file;
        this.preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Null when there is no context.
     */
    public static synchronized AnalyticsSPUtils getInstance(Context context, String file) {
        if (context == null) {
            return null;
        }
        // The first context seen for a file opens it, and later calls with another context get
        // that same instance.
        AnalyticsSPUtils instance = instances.get(file);
        if (instance == null) {
            instance = new AnalyticsSPUtils(context, file);
            instances.put(file, instance);
        }
        return instance;
    }

    public static AnalyticsSPUtils getInstance(Context context) {
        return getInstance(context, AnalyticsConstant.ANALYTIC_SP_NAME);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Drops the kept instance of this file; the next getInstance opens it again.
     */
    public void release() {
        synchronized (AnalyticsSPUtils.class) {
            instances.remove(file);
        }
    }
}
