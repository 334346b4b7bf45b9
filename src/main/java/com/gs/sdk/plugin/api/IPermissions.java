/*
 * Runtime permission contract: request permissions with a request code, forward the activity's
 * result callback, open the settings page, and set the auto flag.
 */
package com.gs.sdk.plugin.api;

import android.app.Activity;

public interface IPermissions {
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void requestPermissions(Activity activity, int requestCode, String[] permissions);

    void openSettingPermission(Activity activity);

    void setAutoPermission(boolean auto);
}
