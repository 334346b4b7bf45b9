/*
 * Stores the application once for the static helpers, which all read it through getApp, and starts
 * activity tracking whenever a new application arrives.
 */
package com.ralrotix.module.utils;

import android.app.Application;

/**
 * Holds the game's application for the other helpers and starts tracking its activities.
 */
public class Utils {
    private static Application app;

    public static void init(Application application) {
        // Null or the same application is ignored, so repeated init calls do not register the
        // lifecycle callbacks twice.
        if (application == null || application == app) {
            return;
        }
        app = application;
        ActivityUtils.track(application);
    }

    /**
     * The application given to init, null before.
     */
    public static Application getApp() {
        return app;
    }
}
