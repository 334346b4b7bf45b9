/*
 * Reads two locales, the system's from Resources.getSystem and the app's from its own resources,
 * and can copy the first onto the second.
 */
package com.ralrotix.module.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The system's language and the language the application's resources use.
 */
public class LanguageUtils {

    /**
     * Makes the application's resources follow the system language again.
     */
    public static void applySystemLanguage() {
        Resources resources = Utils.getApp().getResources();
        // Works on a copy, so only the locale changes and the other settings stay as they were.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(getSystemLanguage());
        // Changes the application's resources, so getAppContextLanguage returns the system locale
        // afterwards.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale;
    }

    public static Locale getAppContextLanguage() {
        return Utils.getApp().getResources().getConfiguration().locale;
    }
}
