/*
 * Activity lifecycle and event hooks that a plugin can register through
 * FENLETIX.setActivityCallback. ActivityCallbackAdapter gives no-op versions of all of them.
 * dispatchTouchEvent returns void, so it can observe touches but not consume them.
 */
package com.gs.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

public interface IActivityCallback {
    void attachBaseContext(Context newBase);

    void dispatchTouchEvent(MotionEvent ev);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
