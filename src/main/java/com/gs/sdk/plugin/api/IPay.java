/*
 * Payment plugin contract: pay for the order in a PayParams, and set an extension string.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;
import com.gs.sdk.params.PayParams;

public interface IPay extends IPlugin {
    void pay(PayParams data);

    void setExtension(String extension);
}
