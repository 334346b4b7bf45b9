// Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps the dev key, the customer user id and the
// in-app events it is sent (in memory, readable through loggedEvents()) instead of sending them
// to AppsFlyer's servers.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    /** AppsFlyer's error code for a request made without a dev key. */
    public static final int NO_DEV_KEY = 41;

    /** One in-app event as logEvent received it. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        Event(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values;
            this.customerUserId = customerUserId;
        }
    }

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;
    private boolean debugLog;
    private String customerUserId;
    private final List<Event> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        // The listener is kept, but nothing in this stub ever calls it, so no conversion or
        // attribution answer arrives as it would from the SDK after start.
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        // This only raises a flag that nothing here reads; no launch is reported to any server.
        started = true;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    /**
     * Records the event and answers onSuccess; without a dev key it records nothing and answers
     * onError(NO_DEV_KEY).
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        if (TextUtils.isEmpty(devKey)) {
            if (listener != null) {
                listener.onError(NO_DEV_KEY, "No dev key");
            }
            return;
        }
        synchronized (events) {
            events.add(new Event(eventName, eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues), customerUserId));
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** The events logged so far, oldest first. */
    public List<Event> loggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
