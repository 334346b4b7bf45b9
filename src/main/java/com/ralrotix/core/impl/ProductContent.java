/*
 * Holds one product's id, currency, ratio and price in plain fields. Only productID has a getter;
 * the other fields have setters only.
 */
package com.ralrotix.core.impl;

/**
 * A product's id, currency, ratio and price, stored as JSON by SDKClientProductContentImpl.
 */
public class ProductContent {
    private String productID;
    private String currency;
    /**
     * Stays 0 until setRatio is called.
     */
    private int ratio;
    private String price;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
