/*
 * Groups the callback interfaces that the Google billing code uses to report asynchronous results
 * for connection, product checks, confirmation, order creation, purchase and completion. Each
 * interface has onFailed with a PResult and an onSuccess.
 */
package com.ralrotix.google.iapp.callback;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.ralrotix.core.PResult;
import com.ralrotix.core.params.CheckSkuContent;

import java.util.List;

public class BuyCallbackManager {

    public interface ConnectCallback{
        void onFailed(PResult result);
        void onSuccess();
    }

    public interface BuyCheckContentCallback{
        void onFailed(PResult result);
        /**
         * Success carries both the SDK's CheckSkuContent list and the matching Google
         * ProductDetails.
         */
        void onSuccess(List<CheckSkuContent> list ,List<ProductDetails> details);
    }

    public interface ConfirmCallback{
        void onFailed(PResult result);
        void onSuccess();
    }


    public interface CreateCallback {
        void onFailed(PResult result);
        void onSuccess();
    }

    public interface PurchaseCallback {
        void onFailed(PResult result);
        void onSuccess(Purchase purchase);
    }

    public interface CompleteCallBack{
        void onFailed(PResult result);
        void onSuccess();
    }

}
