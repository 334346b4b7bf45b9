/*
 * Plain data holder for one purchase: product id, name and description, default currency, price,
 * ratio, an extension string, and the buyer's server and role names. Setters store values as given
 * with no checks. Unset strings stay null, and price and ratio stay 0.
 */
package com.ralrotix.core.params;

import java.io.Serializable;

/**
 * The product a game buys through SDKImpl.buySkuContent, filled in through the setters. It travels
 * to PPayActivity as the "skuContent" extra, hence Serializable.
 */
public class SDKSkuContent implements Serializable {
    /**
     * Every field is a String or a primitive, which keeps the whole object serializable when it is
     * passed as an extra.
     */
    private String productID;
    private String productName;
    private String productDesc;
    private String defaultCurrency;
    /**
     * Kept as a double here, while ProductContent keeps its price as a String, so any conversion
     * between the two happens elsewhere.
     */
    private double price;
    private int ratio;
    private String extension;
    private String serverName;
    private String roleName;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
