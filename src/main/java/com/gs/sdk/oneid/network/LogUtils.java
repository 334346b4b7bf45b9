/*
 * Writes OneID debug lines to the Android log; String.valueOf makes a null message print as
 * "null".
 */
package com.gs.sdk.oneid.network;

import android.util.Log;

/**
 * OneID log output under the tag "OneId".
 */
public class LogUtils {
    private static final String TAG = "OneId";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
