/*
 * An immutable pair of product type and product code, made only through build, that tells the
 * billing helper which Google product it handles and how to treat it.
 */
package com.ralrotix.google.iapp.component.base.info;

/**
 * A product the helper knows: its type ("inapp-consumable": the Google type "inapp", bought again
 * after it is consumed) and its product code.
 */
public class ProductConfig {
    private final String type;
    private final String code;

    private ProductConfig(String type, String code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Both values are stored as given, with no checks, so null stays null.
     */
    public static ProductConfig build(String type, String code) {
        return new ProductConfig(type, code);
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
