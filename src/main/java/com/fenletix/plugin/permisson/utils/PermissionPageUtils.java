/*
 * Builds the application-details settings intent with a package URI for this app and starts it
 * from the Application context, which needs FLAG_ACTIVITY_NEW_TASK because there is no activity
 * task to join.
 */
package com.fenletix.plugin.permisson.utils;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where the player can change its permissions.
 */
public class PermissionPageUtils {

    public static void jumpPermissionPageDefault(Application application) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", application.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
