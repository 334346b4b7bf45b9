// Stand-in for the Facebook SDK's FetchedAppSettingsManager: the app settings cached from an
// earlier fetch from Facebook's server. This stand-in never reaches that server, so nothing is
// cached and getAppSettingsWithoutQuery answers null, as the real one does before a fetch.
package com.facebook.internal;

public final class FetchedAppSettingsManager {

    /** The cached settings of applicationId: none, as no fetch is made. */
    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        return null;
    }
}
