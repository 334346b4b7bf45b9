/*
 * Contract for an action-tracking plugin. Most game events (buy, role creation, entering the game,
 * level up, login, register, purchase, task) take ActionParams holders and a sync flag whose
 * effect is left to the implementation. channelEvent carries a free-form event with a value map;
 * eventCrash takes a level, an account, a role id and extra text.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.params.ActionParams;

import java.util.Map;

public interface IAction {
    void buy(boolean sync, ActionParams.Role role, ActionParams.Buy buy);

    void channelEvent(String eventType, String event, Map<String, Object> values);

    void createRole(boolean sync, ActionParams.Role role);

    void enterGame(boolean sync, ActionParams.Role role);

    void levelUp(boolean sync, ActionParams.Role role);

    void login(boolean sync, ActionParams.User user);

    void register(boolean sync, ActionParams.User user);

    void purchase(boolean sync, ActionParams.Role role, ActionParams.Product product);

    void task(boolean sync, ActionParams.Role role, ActionParams.Task task);

    void eventCrash(int level, String account, String roleId, String ext);

    void eventCustomer(boolean sync, ActionParams params);

    void delayInitSDK();
}
