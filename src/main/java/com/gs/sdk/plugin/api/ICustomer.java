/*
 * Customer-service plugin contract that opens the service, optionally for a given type string.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;

public interface ICustomer extends IPlugin {
    void openService();

    void openService(String type);
}
