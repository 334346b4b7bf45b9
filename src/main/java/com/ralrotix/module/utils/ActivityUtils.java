/*
 * Keeps a static list of live activities, fed by lifecycle callbacks registered through track. The
 * newest activity that is not finishing serves as the context for starting other activities.
 * Creation and resume move an activity to the end and destruction removes it, so the last entry is
 * the one most recently shown. When no activity qualifies, starts fall back to the application
 * with a new-task flag. The list is not synchronized; lifecycle callbacks arrive on the main
 * thread.
 */
package com.ralrotix.module.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Knows the application's activities (tracked from Utils.init on) and starts activities from the
 * top one.
 */
public class ActivityUtils {
    // Oldest first; an activity moves to the end when it is created or resumed.
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    static void track(Application application) {
        // Drops activities of an earlier application. Utils.init calls this only when the
        // application changes, so callbacks are not registered twice for the same one.
        ACTIVITIES.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                toTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing destroyed activities keeps the static list from holding them after
                // their life ends.
                ACTIVITIES.remove(activity);
            }
        });
    }

    private static void toTop(Activity activity) {
        // Removing before adding keeps each activity in the list only once, e.g. [A, B] with A
        // resumed becomes [B, A].
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    /**
     * The most recently created or resumed activity that is not finishing, null when there is
     * none.
     */
    public static Activity getTopActivity() {
        // Walks from the end, so a finishing top activity is skipped for the one below it, e.g.
        // [A, B] with B finishing returns A.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void startActivity(Class<? extends Activity> activityClass) {
        // This context only names the Intent's package. The Intent overload picks the activity to
        // start from on its own.
        Context context = getTopActivity() == null ? Utils.getApp() : getTopActivity();
        startActivity(new Intent(context, activityClass));
    }

    /**
     * Starts from the top activity, or from the application as a new task when there is none.
     */
    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }
}
