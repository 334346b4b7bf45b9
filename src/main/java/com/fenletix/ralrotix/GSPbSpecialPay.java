/*
 * Special-pay plugin that only forwards product price queries to the channel SDK; the voucher,
 * reserve and delayed-init hooks are empty. The product query's results reach the game through the
 * check-sku callback that GSPbUser registers at init, under QUERY_PRODUCT.
 */
package com.fenletix.ralrotix;

import com.gs.sdk.plugin.api.ISpecialPay;
import com.ralrotix.core.SDKImpl;

import java.util.List;

/**
 * Special-pay plugin (type 15): store prices of the game's products from the channel.
 */
public class GSPbSpecialPay implements ISpecialPay {
    @Override
    public void querySkuDetails(List<String> skuIds) {
        SDKImpl.getInstance().querySkuDetails(skuIds);
    }

    @Override
    public void queryVoucherSkuDetails() {
    }

    @Override
    public void OnLoadReservePurchase() {
    }

    @Override
    public void OnPostReserverPurchase(List<String> skuIds) {
    }

    @Override
    public void setReserverSkuID(List<String> skuIds) {
    }

    @Override
    public void delayInitSDK() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only querySkuDetails is advertised, so callers can tell that the empty methods above do
        // nothing.
        return "querySkuDetails".equals(methodName);
    }
}
