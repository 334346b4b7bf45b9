/*
 * Lazily created singleton that lays text over an activity by adding a full-size TextView to the
 * window's decor view. The view is built and added inside runOnUiThread, so show may be called
 * from any thread.
 */
package com.gs.sdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Draws a text mark over an activity: a centred, half-transparent TextView added to the decor
 * view. It takes no touches.
 */
public class GSWatermark {
    private static GSWatermark instance;

    public static GSWatermark getInstance() {
        if (instance == null) {
            instance = new GSWatermark();
        }
        return instance;
    }

    public void show(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The decor view is the window's root, so a view added here draws above the
                // activity's content view.
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                TextView watermark = new TextView(activity);
                watermark.setText(text);
                // 24 scaled pixels, the default unit of setTextSize(float).
                watermark.setTextSize(24);
                // Alpha 80 out of 255, about 31 percent, over mid grey.
                watermark.setTextColor(Color.argb(80, 128, 128, 128));
                watermark.setGravity(Gravity.CENTER);
                watermark.setClickable(false);
                watermark.setFocusable(false);
                // Each call adds a new view on top of any earlier one.
                decorView.addView(watermark, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
