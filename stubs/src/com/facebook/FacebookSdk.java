// Stand-in for the Facebook SDK's FacebookSdk (app events part): debug switches and the settings
// the SDK reads from the application's manifest meta-data (com.facebook.sdk.ApplicationId,
// com.facebook.sdk.AutoLogAppEventsEnabled).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    public static final String AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY = "com.facebook.sdk.AutoLogAppEventsEnabled";

    private static boolean isDebugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static void setIsDebugEnabled(boolean enabled) {
        isDebugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    /** The manifest's com.facebook.sdk.ApplicationId, or null when it is missing. */
    public static String getApplicationId() {
        // The manifest is read on every call with no need to initialize first, and any failure in
        // metaData gives null here (and true for auto-logging); the SDK requires initialization
        // before this.
        Object value = metaData().get(APPLICATION_ID_PROPERTY);
        return value == null ? null : String.valueOf(value);
    }

    /** The manifest's com.facebook.sdk.AutoLogAppEventsEnabled; true when it is missing. */
    public static boolean getAutoLogAppEventsEnabled() {
        return metaData().getBoolean(AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY, true);
    }

    private static Bundle metaData() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (Exception e) {
            return new Bundle();
        }
    }
}
