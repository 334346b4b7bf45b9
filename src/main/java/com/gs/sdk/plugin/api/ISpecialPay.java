/*
 * Store plugin contract for SKU detail queries by id, voucher SKU details, and reserve purchases
 * with their SKU ids.
 */
package com.gs.sdk.plugin.api;

import com.gs.sdk.IPlugin;

import java.util.List;

public interface ISpecialPay extends IPlugin {
    void querySkuDetails(List<String> skuIds);

    void queryVoucherSkuDetails();

    void OnLoadReservePurchase();

    void OnPostReserverPurchase(List<String> skuIds);

    void setReserverSkuID(List<String> skuIds);
}
