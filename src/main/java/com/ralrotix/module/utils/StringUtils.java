package com.ralrotix.module.utils;

import android.text.TextUtils;

/**
 * Text checks that accept null, so callers need no null test before comparing or checking for
 * empty text.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Same characters, or both null.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        // Compares characters, so a String and a StringBuilder with the same text are equal.
        return TextUtils.equals(a, b);
    }
}
