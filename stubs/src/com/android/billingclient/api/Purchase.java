// Stand-in for Google Play Billing Library 5's Purchase: the purchase's original JSON as the store
// recorded it and the store's signature over that JSON (see BillingClient.getLicenseKey).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /** The purchased product ids (Billing 5 keeps this name beside getProducts). */
    public List<String> getSkus() {
        // Only the single productId key is read, so a JSON that lists its products under
        // productIds gives a one-item list holding an empty string here, where the library lists
        // every product.
        return Collections.singletonList(parsedJson.optString("productId"));
    }

    public String getPurchaseToken() {
        return parsedJson.optString("purchaseToken");
    }

    /** The JSON's purchaseState: 0 purchased, 4 pending. */
    public int getPurchaseState() {
        switch (parsedJson.optInt("purchaseState", -1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
