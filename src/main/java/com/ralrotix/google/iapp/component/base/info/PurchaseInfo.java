/*
 * Wraps a Google Purchase and expands its product ids into ProductConfig entries that all share
 * the type the caller passes in.
 */
package com.ralrotix.google.iapp.component.base.info;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * A Google purchase with the products it bought, each as a ProductConfig of the purchase's type.
 */
public class PurchaseInfo {
    private final Purchase purchase;
    private final List<ProductConfig> productList = new ArrayList<>();

    public PurchaseInfo(Purchase purchase, String type) {
        this.purchase = purchase;
        // Adds one entry per product id the purchase lists, in Google's order. An empty list from
        // Google gives an empty product list.
        for (String code : purchase.getSkus()) {
            productList.add(ProductConfig.build(type, code));
        }
    }

    /** Paid and complete; a pending purchase is not valid yet. */
    public boolean isValid() {
        // A pending or unspecified state gives false.
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    public Purchase getGoogleBillingPurchase() {
        return purchase;
    }

    public List<ProductConfig> getProductList() {
        // Returns the live list, not a copy, so changes by a caller are seen by every later
        // reader.
        return productList;
    }
}
