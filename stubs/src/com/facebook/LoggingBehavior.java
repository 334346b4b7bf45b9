// Stand-in for the Facebook SDK's LoggingBehavior: the kinds of debug logging the SDK can turn on.
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only APP_EVENTS exists here; the SDK's enum has more kinds.
     */
    APP_EVENTS
}
