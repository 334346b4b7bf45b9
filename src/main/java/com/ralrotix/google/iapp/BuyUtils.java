/*
 * Maps a Google Play Billing response code to the module's PResult error value by testing it
 * against the BillingClient.BillingResponseCode constants in turn. The method is static and keeps
 * no state.
 */
package com.ralrotix.google.iapp;

import com.android.billingclient.api.BillingClient;
import com.ralrotix.core.PResult;

public class BuyUtils {

    //根据谷歌响应错误码获取模块错误码
    public static PResult getGoogleBuyModuleCode(int responseCode){
        // This is the fallback for any code that matches no branch below. For example, OK or an
        // unknown value returns BILLING_UNAVAILABLE, so the result is never null.
        PResult result = PResult.ERROR_CODE_GOOGLE_PAY_BILLING_UNAVAILABLE;
        if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_BILLING_UNAVAILABLE;
        } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_DEVELOPER_ERROR;
        } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_ERROR;
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_ITEM_ALREADY_OWNED;
        } else if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_FEATURE_NOT_SUPPORTED;
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_ITEM_NOT_OWNED;
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_ITEM_UNAVAILABLE;
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_SERVICE_DISCONNECTED;
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_SERVICE_TIMEOUT;
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            result = PResult.ERROR_CODE_GOOGLE_PAY_SERVICE_UNAVAILABLE;
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancelling is also mapped to an error value, so callers see cancellation
            // through the same PResult failure path as other billing errors.
            result = PResult.ERROR_CODE_GOOGLE_PAY_USER_CANCELED;
        }
        return result;
    }
}
