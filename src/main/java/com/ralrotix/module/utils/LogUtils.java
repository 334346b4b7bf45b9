/*
 * Writes debug and error lines under one tag, turning the arguments into a single message.
 */
package com.ralrotix.module.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * Channel SDK log under the tag "RALROTIX"; several arguments are printed as a list.
 */
public class LogUtils {
    private static final String TAG = "RALROTIX";

    public static void d(Object... contents) {
        Log.d(TAG, text(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, text(contents));
    }

    private static String text(Object[] contents) {
        // A single argument prints as itself. Several print as a list, e.g. d(1, "a") logs "[1,
        // a]", and an exception in the list prints through its toString.
        if (contents != null && contents.length == 1) {
            return String.valueOf(contents[0]);
        }
        // deepToString also expands nested arrays.
        return Arrays.deepToString(contents);
    }
}
