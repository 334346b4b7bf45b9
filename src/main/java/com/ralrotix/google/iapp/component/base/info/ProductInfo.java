/*
 * Copies the one-time offer of a Google ProductDetails into plain fields, so callers can show and
 * report a price without holding the billing object.
 */
package com.ralrotix.google.iapp.component.base.info;

import com.android.billingclient.api.ProductDetails;

/**
 * A product's store details: the price as shown, in micros and its currency.
 */
public class ProductInfo {
    private final String code;
    private final String desc;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public ProductInfo(ProductDetails details) {
        // Only one-time products carry this offer. For a product without one the call returns null
        // and the getters below fail, so only one-time product details belong here.
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        this.code = details.getProductId();
        this.desc = details.getDescription();
        this.price = offer.getFormattedPrice();
        // Micros are millionths of the currency unit, e.g. 990000 for a price of 0.99.
        this.priceAmountMicros = offer.getPriceAmountMicros();
        this.priceCurrencyCode = offer.getPriceCurrencyCode();
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
