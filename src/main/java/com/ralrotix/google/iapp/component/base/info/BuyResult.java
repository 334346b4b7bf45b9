/*
 * Turns a Play Billing response code and debug message into one result for listeners, marking
 * success only for the OK code and keeping the code as decimal text.
 */
package com.ralrotix.google.iapp.component.base.info;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * Outcome of a billing call: the Google response code as text and its message.
 */
public class BuyResult {
    public boolean isSuccess;
    public String responseCode;
    public String responseMsg;

    public BuyResult(int responseCode, String responseMsg) {
        // Every code other than OK, including a user cancel, leaves isSuccess false.
        this.isSuccess = responseCode == BillingClient.BillingResponseCode.OK;
        // Kept as text, e.g. 7 becomes "7".
        this.responseCode = String.valueOf(responseCode);
        this.responseMsg = responseMsg;
    }

    public BuyResult(BillingResult billingResult) {
        this(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }
}
