package com.ralrotix.google.iapp.component.base.info;

/**
 * A past purchase, as BuyManagerImp.queryOrderHistory names it; nothing here asks for the history.
 */
public class PurchaseHistoryInfo {
}
