// Stand-in for Google Play Billing Library 5's ProductDetails: a one-time product of the stand-in
// store's catalogue (BillingClient.addProduct), with its price.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String productType, String description, long priceAmountMicros, String priceCurrencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.description = description;
        this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            // The price as the store shows it to the user: the currency in the device's locale.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            // An unknown currency code makes Currency.getInstance throw IllegalArgumentException
            // here, whereas the library takes the formatted price from the store and does no such
            // lookup.
            format.setCurrency(Currency.getInstance(priceCurrencyCode));
            this.formattedPrice = format.format(priceAmountMicros / 1000000d);
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
