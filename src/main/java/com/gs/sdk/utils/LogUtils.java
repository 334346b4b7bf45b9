/*
 * Android log helpers at four priorities that join any number of values into one message under a
 * single tag.
 */
package com.gs.sdk.utils;

import android.util.Log;

/**
 * SDK log output under the tag "FENLETIX". The arguments of one call are joined with spaces.
 */
public class LogUtils {
    private static final String TAG = "FENLETIX";

    public static void d(Object... msgs) {
        Log.d(TAG, join(msgs));
    }

    public static void i(Object... msgs) {
        Log.i(TAG, join(msgs));
    }

    public static void w(Object... msgs) {
        Log.w(TAG, join(msgs));
    }

    public static void e(Object... msgs) {
        Log.e(TAG, join(msgs));
    }

    private static String join(Object... msgs) {
        // A null array, as from d((Object[]) null), logs the text "null".
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // For example, d("code", 3, null) logs "code 3 null".
            sb.append(String.valueOf(msgs[i]));
        }
        return sb.toString();
    }
}
