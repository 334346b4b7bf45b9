/*
 * Callback contract for billing events: connection made or lost, new purchases, order queries by
 * type, and consumption, each with a BuyResult carrying success and the Google code.
 */
package com.ralrotix.google.iapp.component.base.listener;

import com.ralrotix.google.iapp.component.base.info.BuyResult;
import com.ralrotix.google.iapp.component.base.info.PurchaseInfo;

import java.util.List;

/**
 * Billing events that BuyModule hands to every added listener.
 */
public interface BuyListener {

    void onConnection(BuyResult result);

    void onDisconnected();

    void onPurchases(BuyResult result, List<PurchaseInfo> purchaseInfoList);

    void onQueryOrder(BuyResult result, String queryType, List<PurchaseInfo> purchaseInfoList);

    void onConsume(BuyResult result, PurchaseInfo purchaseInfo);
}
