/*
 * Static helpers that log under the tag "AnalyticsSdk", check connectivity and test for unusable
 * device ids; none of them keeps state.
 */
package com.fenletix.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.fenletix.analytics.AnalyticsConstant;

import java.util.Arrays;

/**
 * Logging and checks shared by the analytics classes.
 */
public class AnalyticsUtils {
    private static final String TAG = "AnalyticsSdk";

    /**
     * Logs only when show is true.
     */
    public static void showDLog(boolean show, String msg) {
        // Callers pass a flag so debug output can be switched per call; the one-argument form
        // always logs.
        if (show) {
            Log.d(TAG, msg);
        }
    }

    public static void showDLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void showELog(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean checkNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the network is taken as down.
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for an empty id or one of the placeholder ids devices report when the real one is
     * hidden (AnalyticsConstant.ANALYTICS_ILLEGAL_DEVICE_ID).
     */
    public static boolean isIllegalDeviceId(String deviceId) {
        // The list lookup uses equals, so the match is exact and case-sensitive; isEmpty catches
        // null first.
        return TextUtils.isEmpty(deviceId) || Arrays.asList(AnalyticsConstant.ANALYTICS_ILLEGAL_DEVICE_ID).contains(deviceId);
    }
}
