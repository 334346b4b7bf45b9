// Stand-in for Google Play Billing Library 5's BillingClient, over a store kept in this process: a
// product catalogue its caller sets (addProduct) and the purchases owned and not yet consumed.
// A billing flow ends unpaid (USER_CANCELED, nothing bought) unless a test's own call
// setNextPurchasePaid(true) pays the next one; it never pays by itself. A purchase records its
// original JSON (orderId, packageName, productId, purchaseTime, purchaseState, purchaseToken,
// quantity, acknowledged) and the store's SHA1withRSA signature over it, which a server checks with
// getLicenseKey(). Answers arrive on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The store: catalogue by product id, owned purchases by purchase token. */
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    /**
     * Kept only in static memory, so owned purchases last until the process ends; Play keeps them
     * with the user's account.
     */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static boolean nextPurchasePaid;
    private static KeyPair storeKeys;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Stand-in only: puts a product with its price into the store's catalogue (same id: replaced). */
    public static void addProduct(String productId, String productType, String description, long priceAmountMicros, String priceCurrencyCode) {
        catalogue.put(productId, new ProductDetails(productId, productType, description, priceAmountMicros, priceCurrencyCode));
    }

    /** Stand-in only, for tests: whether the next billing flow is paid; that flow, whatever its outcome, resets it. */
    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    /**
     * Stand-in only: the store's public key (Base64 X.509 RSA), as the Play Console shows it for an
     * app; purchase signatures verify against it with SHA1withRSA.
     */
    public static String getLicenseKey() {
        return Base64.getEncoder().encodeToString(storeKeys().getPublic().getEncoded());
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null || !pendingPurchasesEnabled) {
                throw new IllegalArgumentException("A context, a PurchasesUpdatedListener and enablePendingPurchases() are required.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Always connects with OK after one main-thread hop; the library binds to the Play Store
        // service and can report failures such as BILLING_UNAVAILABLE.
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /** The asked products that the catalogue has with the asked type; unknown ones are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = catalogue.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Shows the flow (returns OK); its outcome reaches the PurchasesUpdatedListener: ITEM_ALREADY_OWNED
     * while an unconsumed purchase of the product exists, USER_CANCELED unless the next purchase was
     * set paid, else OK with the new purchase, which the store then owns until it is consumed.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity argument is never used and no screen appears here; the library opens the
        // Play purchase screen over that activity.
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        boolean paid = nextPurchasePaid;
        nextPurchasePaid = false;
        final BillingResult outcome;
        final List<Purchase> purchases;
        if (ownedPurchases(details.getProductId(), null).size() > 0) {
            outcome = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            purchases = null;
        } else if (!paid) {
            outcome = new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not completed.");
            purchases = null;
        } else {
            Purchase purchase = newPurchase(details);
            owned.put(purchase.getPurchaseToken(), purchase);
            outcome = new BillingResult(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(purchase);
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** The owned, unconsumed purchases of products of the asked type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = ownedPurchases(null, params.productType);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result = owned.remove(params.purchaseToken) != null
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    /** Owned purchases, of one product id and/or of one product type (null: any). */
    private static List<Purchase> ownedPurchases(String productId, String productType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            String id = purchase.getSkus().get(0);
            if ((productId == null || productId.equals(id))
                    && (productType == null || productType.equals(catalogue.get(id).getProductType()))) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    private Purchase newPurchase(ProductDetails details) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d",
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
            json.put("packageName", context.getPackageName());
            json.put("productId", details.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            json.put("acknowledged", false);
            String originalJson = json.toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(storeKeys().getPrivate());
            signer.update(originalJson.getBytes(StandardCharsets.UTF_8));
            return new Purchase(originalJson, Base64.getEncoder().encodeToString(signer.sign()));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store's signing key pair, made once per process. */
    private static KeyPair storeKeys() {
        // A new key pair is made in each process, so getLicenseKey() and every signature change
        // between runs, whereas an app's Play Console key stays the same.
        if (storeKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                storeKeys = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return storeKeys;
    }
}
