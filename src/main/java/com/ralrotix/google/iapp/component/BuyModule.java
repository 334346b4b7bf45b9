/*
 * Wraps one static BillingClient. init builds and connects it, and addProductConfig registers
 * products by code with a type. The query, purchase and consume calls all pass through execute,
 * which connects first when needed. Query methods answer the EasyCallBack they are given, while
 * connection, purchase and consume results and the no-argument order query reach every registered
 * BuyListener. init must run before any other call, because execute reads billingClient without a
 * null check.
 */
package com.ralrotix.google.iapp.component;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralrotix.google.iapp.component.base.info.BuyResult;
import com.ralrotix.google.iapp.component.base.info.ProductConfig;
import com.ralrotix.google.iapp.component.base.info.ProductInfo;
import com.ralrotix.google.iapp.component.base.info.PurchaseInfo;
import com.ralrotix.google.iapp.component.base.info.PurchaseParam;
import com.ralrotix.google.iapp.component.base.listener.BuyListener;
import com.ralrotix.google.iapp.component.base.listener.EasyCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Billing helper over Google Play Billing: one client, the product configs added, and the listeners
 * that get purchases, order queries and consumptions. Each call connects the client first when it
 * is not connected; every answer arrives on the main thread.
 */
public class BuyModule {
    private static final String TAG = "BuyModule";
    /**
     * Only gates the log output; billing behaves the same either way.
     */
    private static boolean debug;
    private static BillingClient billingClient;
    /**
     * A list, so a listener added twice gets every event twice, and no removal method is declared
     * here.
     */
    private static final List<BuyListener> listeners = new ArrayList<>();
    /**
     * Insertion order is kept, so queryProduct's codes and queryOrderAsync's types follow the
     * order in which configs were added.
     */
    private static final Map<String, ProductConfig> productConfigs = new LinkedHashMap<>();

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void addListener(BuyListener listener) {
        listeners.add(listener);
    }

    /** Makes the client once and connects it; the outcome goes to the listeners' onConnection. */
    public static void init(Activity activity) {
        // The client is built only once. A later init with another activity reuses it, and only
        // the application context is kept.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(BuyModule::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build();
        }
        // An empty request, so init only makes sure there is a connection. If the client is
        // already ready, listeners get no onConnection call.
        execute((connection, connected) -> { });
    }

    /** Adds a product, or replaces the config of the same code. */
    public static void addProductConfig(ProductConfig productConfig) {
        // Keyed by code, so a second config with the same code replaces the first, including its
        // type.
        productConfigs.put(productConfig.getCode(), productConfig);
    }

    /** Details of every product added with this type. */
    public static void queryProduct(String type, EasyCallBack<List<ProductInfo>> ecb) {
        List<String> codes = new ArrayList<>();
        for (ProductConfig config : productConfigs.values()) {
            // An exact string match, so "inapp-consumable" and "inapp" configs count as different
            // types here even though both map to the same Play type.
            if (config.getType().equals(type)) {
                codes.add(config.getCode());
            }
        }
        queryProduct(type, codes, ecb);
    }

    /** Details of the given products of this type; the store leaves out the ones it does not sell. */
    public static void queryProduct(String type, List<String> codes, final EasyCallBack<List<ProductInfo>> ecb) {
        // An empty list is answered OK at once without touching the client.
        if (codes.isEmpty()) {
            ecb.callback(new BuyResult(BillingClient.BillingResponseCode.OK, ""), new ArrayList<>());
            return;
        }
        // When the client cannot connect, queryDetails passes the connection's result with an
        // empty list, so products is empty too.
        queryDetails(type, codes, (result, detailsList) -> {
            List<ProductInfo> products = new ArrayList<>();
            for (ProductDetails details : detailsList) {
                products.add(new ProductInfo(details));
            }
            log("queryProduct " + codes + ": " + result.responseCode + ", found " + products.size());
            ecb.callback(result, products);
        });
    }

    /**
     * Starts the store's purchase flow for the product of the param, which must have been added with
     * addProductConfig; the outcome goes to the listeners' onPurchases.
     */
    public static void purchase(final Activity activity, PurchaseParam purchaseParam) {
        // An unknown code is reported to the listeners as DEVELOPER_ERROR without contacting the
        // store.
        ProductConfig config = productConfigs.get(purchaseParam.getProductCode());
        if (config == null) {
            onPurchases(new BuyResult(BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                    "No ProductConfig for " + purchaseParam.getProductCode()), new ArrayList<>());
            return;
        }
        queryDetails(config.getType(), Collections.singletonList(config.getCode()), (result, detailsList) -> {
            if (!result.isSuccess) {
                onPurchases(result, new ArrayList<>());
            } else if (detailsList.isEmpty()) {
                onPurchases(new BuyResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                        "The store does not sell " + config.getCode()), new ArrayList<>());
            } else {
                // Only the first details entry is used, since exactly one code was queried.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(detailsList.get(0)).build()))
                        .build();
                // An OK launch only means the flow opened. The real outcome arrives later through
                // onPurchasesUpdated, so only a failed launch is reported from here.
                BillingResult launched = billingClient.launchBillingFlow(activity, flowParams);
                if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    onPurchases(new BuyResult(launched), new ArrayList<>());
                }
            }
        });
    }

    /** Owned, unconsumed purchases of every type added; each type's go to the listeners' onQueryOrder. */
    public static void queryOrderAsync() {
        // Types are deduplicated in order. For example, configs a:inapp, b:inapp and c:subs give
        // two queries, inapp then subs, and each answers the listeners on its own.
        Set<String> types = new LinkedHashSet<>();
        for (ProductConfig config : productConfigs.values()) {
            types.add(config.getType());
        }
        for (final String type : types) {
            // With no configs the loop body never runs, and no listener is called.
            queryOrderAsync(type, (result, purchases) -> {
                for (BuyListener listener : new ArrayList<>(listeners)) {
                    listener.onQueryOrder(result, type, purchases);
                }
            });
        }
    }

    /** Owned, unconsumed purchases of this type, to ecb only (an empty list when the query fails). */
    public static void queryOrderAsync(final String type, final EasyCallBack<List<PurchaseInfo>> ecb) {
        execute((connection, connected) -> {
            if (!connected) {
                ecb.callback(connection, new ArrayList<>());
                return;
            }
            // The Play type comes from googleType, but each PurchaseInfo keeps the helper type
            // given by the caller.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(googleType(type)).build(),
                    (billingResult, purchases) -> {
                        List<PurchaseInfo> infos = new ArrayList<>();
                        for (Purchase purchase : purchases) {
                            infos.add(new PurchaseInfo(purchase, type));
                        }
                        log("queryOrderAsync " + type + ": " + billingResult.getResponseCode() + ", owned " + infos.size());
                        ecb.callback(new BuyResult(billingResult), infos);
                    });
        });
    }

    /** Consumes the purchase so the product can be bought again; the outcome goes to the listeners' onConsume. */
    public static void consume(final PurchaseInfo purchaseInfo) {
        // A failed connection is still reported through onConsume, with the connection's result
        // and the same purchaseInfo.
        execute((connection, connected) -> {
            if (!connected) {
                onConsume(connection, purchaseInfo);
                return;
            }
            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseInfo.getGoogleBillingPurchase().getPurchaseToken()).build();
            // The outcome goes to the listeners, not to any callback, so onConsume must match
            // results to purchases itself.
            billingClient.consumeAsync(params, (billingResult, purchaseToken) -> onConsume(new BuyResult(billingResult), purchaseInfo));
        });
    }

    private static void queryDetails(final String type, List<String> codes, final EasyCallBack<List<ProductDetails>> ecb) {
        // The product list is built before connecting, so it is ready whenever the request runs.
        final List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String code : codes) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(code).setProductType(googleType(type)).build());
        }
        execute((connection, connected) -> {
            if (!connected) {
                ecb.callback(connection, new ArrayList<>());
                return;
            }
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                    (billingResult, detailsList) -> ecb.callback(new BuyResult(billingResult), detailsList));
        });
    }

    /** Runs the request at once when the client is connected, else after connecting it (connected: the outcome). */
    private static void execute(final EasyCallBack<Boolean> request) {
        // When already connected, the request gets a made-up OK result, and the listeners'
        // onConnection is not called.
        if (billingClient.isReady()) {
            request.callback(new BuyResult(BillingClient.BillingResponseCode.OK, ""), true);
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Listeners learn the connection outcome before the request that triggered it
                // runs.
                BuyResult result = new BuyResult(billingResult);
                log("connection: " + result.responseCode + " " + result.responseMsg);
                for (BuyListener listener : new ArrayList<>(listeners)) {
                    listener.onConnection(result);
                }
                request.callback(result, result.isSuccess);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here. Because isReady is then false, the next call through
                // execute starts a new connection.
                for (BuyListener listener : new ArrayList<>(listeners)) {
                    listener.onDisconnected();
                }
            }
        });
    }

    /**
     * Also receives results from purchase flows; purchases can be null, which the check below
     * turns into an empty list.
     */
    private static void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        List<PurchaseInfo> infos = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // The type is found from the purchase's first product id. A purchase of a code
                // never added gets a null type.
                ProductConfig config = productConfigs.get(purchase.getSkus().get(0));
                infos.add(new PurchaseInfo(purchase, config == null ? null : config.getType()));
            }
        }
        // Store results share this path with the locally built errors from purchase, so listeners
        // see both in one form.
        onPurchases(new BuyResult(billingResult), infos);
    }

    private static void onPurchases(BuyResult result, List<PurchaseInfo> purchases) {
        log("purchase: " + result.responseCode + " " + result.responseMsg + ", purchases " + purchases.size());
        for (BuyListener listener : new ArrayList<>(listeners)) {
            listener.onPurchases(result, purchases);
        }
    }

    private static void onConsume(BuyResult result, PurchaseInfo purchaseInfo) {
        log("consume: " + result.responseCode + " " + result.responseMsg);
        for (BuyListener listener : new ArrayList<>(listeners)) {
            listener.onConsume(result, purchaseInfo);
        }
    }

    /** The Google product type of a helper type: "inapp-consumable" is "inapp", "subs" is "subs". */
    private static String googleType(String type) {
        // The part before the first hyphen is kept: "inapp-consumable" gives "inapp", and a type
        // with no hyphen, such as "subs", is returned whole.
        return type.split("-")[0];
    }

    /**
     * Debug output goes to the system log under the "BuyModule" tag.
     */
    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
