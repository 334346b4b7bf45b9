// Stand-in for the Facebook SDK's FetchedAppSettings: the app settings fetched from Facebook's
// server (here only whether in-app purchases are logged automatically).
package com.facebook.internal;

public final class FetchedAppSettings {
    private final boolean iapAutomaticLoggingEnabled;

    public FetchedAppSettings(boolean iapAutomaticLoggingEnabled) {
        this.iapAutomaticLoggingEnabled = iapAutomaticLoggingEnabled;
    }

    public boolean getIAPAutomaticLoggingEnabled() {
        return iapAutomaticLoggingEnabled;
    }
}
