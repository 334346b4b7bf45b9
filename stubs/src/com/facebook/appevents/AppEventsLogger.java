// Stand-in for the Facebook SDK's AppEventsLogger: keeps the app events it is sent (in memory,
// readable through loggedEvents()) instead of sending them to Facebook.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

    /** One app event as logEvent received it; valueToSum is null when none was given. */
    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    /**
     * This list is shared by every logger and is never cleared or sent, so it grows for the life
     * of the process; the SDK batches events and sends them to Facebook.
     */
    private static final List<Event> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        synchronized (events) {
            events.add(new Event(eventName, valueToSum, parameters == null ? new Bundle() : new Bundle(parameters)));
        }
    }

    /** The events logged so far by every logger, oldest first. */
    public static List<Event> loggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
