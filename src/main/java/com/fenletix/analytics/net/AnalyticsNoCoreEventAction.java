/*
 * Supplies AnalyticsBaseAction with the type "no_core"; the constructor hands the app id, the
 * sessions and the callback to the base class unchanged.
 */
package com.fenletix.analytics.net;

import com.fenletix.analytics.EventNetResultCallBack;

import java.util.List;

/**
 * Uploads a batch of no_core events (custom events) to the no_core host.
 */
public class AnalyticsNoCoreEventAction extends AnalyticsBaseAction {

    public AnalyticsNoCoreEventAction(String appId, List<String> sessions, EventNetResultCallBack callBack) {
        super(appId, sessions, callBack);
    }

    @Override
    String getType() {
        // "no_core" picks the no_core host and its backup after a timeout.
        return "no_core";
    }
}
