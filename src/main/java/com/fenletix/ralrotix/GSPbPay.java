/*
 * pay copies the order's product, currency, server and role fields into an SDKSkuContent, puts the
 * GS order id in its extension and hands it to SDKImpl to buy; the other IPay methods do nothing.
 */
package com.fenletix.ralrotix;

import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.api.IPay;
import com.ralrotix.core.SDKImpl;
import com.ralrotix.core.params.SDKSkuContent;

/**
 * Pay plugin (type 2): the GS order, once created, is paid through the channel's pay screen.
 */
public class GSPbPay implements IPay {
    @Override
    public void pay(PayParams data) {
        SDKSkuContent skuContent = new SDKSkuContent();
        skuContent.setProductID(data.getProductId());
        skuContent.setProductName(data.getProductName());
        skuContent.setProductDesc(data.getProductDesc());
        skuContent.setDefaultCurrency(data.getCurrencyCode());
        // The game's price counts in units of 1/ratio (GSWrapperPlatform pays with ratio 100).
        skuContent.setPrice(data.getRatio() > 0 ? (double) data.getPrice() / data.getRatio() : data.getPrice());
        skuContent.setRatio(data.getRatio());
        skuContent.setExtension(data.getOrderId());
        skuContent.setServerName(data.getServerName());
        skuContent.setRoleName(data.getRoleName());
        SDKImpl.getInstance().buySkuContent(skuContent);
    }

    @Override
    public void setExtension(String extension) {
    }

    @Override
    public void delayInitSDK() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Names are matched exactly, and case counts.
        return "pay".equals(methodName) || "querySkuDetails".equals(methodName);
    }
}
