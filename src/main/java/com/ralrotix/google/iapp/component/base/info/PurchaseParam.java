/*
 * Carries the product code for one purchase request. It is made only through GoogleBuilder, whose
 * build passes the code on as given.
 */
package com.ralrotix.google.iapp.component.base.info;

/**
 * What a purchase buys: the product code of a product added with BuyModule.addProductConfig.
 */
public class PurchaseParam {
    private final String productCode;

    private PurchaseParam(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * The constructor stays private, so this builder is the only way in. The code is not checked
     * here, so an empty or unknown code is accepted.
     */
    public static class GoogleBuilder {
        private final String productCode;

        public GoogleBuilder(String productCode) {
            this.productCode = productCode;
        }

        public PurchaseParam build() {
            return new PurchaseParam(productCode);
        }
    }
}
