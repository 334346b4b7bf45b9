package com.ralrotix.module.utils;

import android.content.res.Configuration;

/**
 * Tells whether the current configuration of the application set by Utils.init is landscape.
 */
public class ScreenUtils {

    public static boolean isLandscape() {
        return Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
