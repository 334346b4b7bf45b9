/*
 * Keeps the top activity in one static weak reference that setTopActivity replaces on every call.
 * startActivity reads that reference at call time to choose both the starting context and whether
 * a new-task flag is needed.
 */
package com.gs.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gs.sdk.FENLETIX;

import java.lang.ref.WeakReference;

/**
 * Holds the activity on top (set from the activity lifecycle callbacks) and starts activities by
 * class name.
 */
public class GSActivityUtils {
    /**
     * Weak, so a finished activity can be collected; after that, getTopActivity returns null even
     * though setTopActivity was called.
     */
    private static WeakReference<Activity> topActivity;

    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    public static void setTopActivity(Activity activity) {
        topActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Starts packageName/className from the top activity, or from the application as a new task
     * when there is no top activity.
     */
    public static void startActivity(String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        Context context = getTopActivity();
        if (context == null) {
            context = FENLETIX.getInstance().getApp();
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
