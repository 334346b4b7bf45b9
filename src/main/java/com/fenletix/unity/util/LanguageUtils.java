/*
 * Reads the locale from the system-wide Resources, so a language set inside the app does not
 * change the answer.
 */
package com.fenletix.unity.util;

import android.content.res.Resources;

import java.util.Locale;

/**
 * The device's language setting, not the app's.
 */
public class LanguageUtils {

    public static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale;
    }
}
