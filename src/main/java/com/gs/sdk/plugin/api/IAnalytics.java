/*
 * Analytics plugin contract that follows the game's life cycle: create, login and logout, level
 * up, exit, custom and pre-step events, and pay start, complete and failed. Most calls come as
 * overload pairs, one taking an extra string. The pay calls take the order id, product id, amount
 * and currency as strings, with an optional extra.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;

public interface IAnalytics extends IPlugin {
    void create();

    void create(String args);

    void event(String eventId, String value);

    void exitGame();

    void levelUp(String args);

    void levelUp(String args, String args1);

    void login();

    void login(String args);

    void logout();

    void logout(String args);

    void payStart(String orderId, String productId, String amount, String currency);

    void payStart(String orderId, String productId, String amount, String currency, String extra);

    void payComplete(String orderId, String productId, String amount, String currency);

    void payComplete(String orderId, String productId, String amount, String currency, String extra);

    void payFailed(String orderId, String productId, String amount, String currency);

    void payFailed(String orderId, String productId, String amount, String currency, String extra);

    void preEvent(String stepId);

    void requestEvent();
}
