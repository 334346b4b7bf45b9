/*
 * Shows short and long toasts with the application context, so a toast does not need any activity
 * to be showing.
 */
package com.ralrotix.module.utils;

import android.widget.Toast;

/**
 * Toasts on the application given to Utils.init; call on the main thread.
 */
public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        // getText keeps any styling in the string resource.
        showShort(Utils.getApp().getText(resId));
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }
}
