/*
 * Agreement plugin contract: load, show or open the agreement, reset it to default, and read its
 * state as a boolean.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;

public interface IAgreement extends IPlugin {
    void loadAgreement();

    void showAgreement();

    void openAgreement();

    void setAgreementToDefault();

    boolean getAgreementState();
}
