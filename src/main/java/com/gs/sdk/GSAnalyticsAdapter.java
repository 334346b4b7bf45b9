/*
 * No-op base for analytics plugins. Each IAnalytics hook (create, login, logout, level-up, pay
 * start, pay complete, pay failed, custom and pre events, exit) does nothing, so a subclass
 * overrides only the events its tracker handles. Each overload with an extra argument is a
 * separate method, so overriding one form leaves the other empty.
 */
package com.gs.sdk;

import com.gs.sdk.plugin.api.IAnalytics;

/**
 * Empty IAnalytics: analytics plugins override only the events they handle.
 */
public class GSAnalyticsAdapter implements IAnalytics {
    @Override
    public void create() {
    }

    @Override
    public void create(String args) {
    }

    @Override
    public void event(String eventId, String value) {
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void levelUp(String args) {
    }

    @Override
    public void levelUp(String args, String args1) {
    }

    @Override
    public void login() {
    }

    @Override
    public void login(String args) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void logout(String args) {
    }

    @Override
    public void payStart(String orderId, String productId, String amount, String currency) {
    }

    @Override
    public void payStart(String orderId, String productId, String amount, String currency, String extra) {
    }

    @Override
    public void payComplete(String orderId, String productId, String amount, String currency) {
    }

    @Override
    public void payComplete(String orderId, String productId, String amount, String currency, String extra) {
    }

    @Override
    public void payFailed(String orderId, String productId, String amount, String currency) {
    }

    @Override
    public void payFailed(String orderId, String productId, String amount, String currency, String extra) {
    }

    @Override
    public void preEvent(String stepId) {
    }

    @Override
    public void requestEvent() {
    }

    @Override
    public void delayInitSDK() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Every name gets false, so by default a plugin reports no method as supported. A subclass
        // that handles events must also override this, or it still reports none.
        return false;
    }
}
