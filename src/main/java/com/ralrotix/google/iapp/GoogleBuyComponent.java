/*
 * Connects Google Play billing to the SDK's purchase framework as an IPurchase built on
 * GoogleBuyListener. The constructor creates and initialises a GoogleBuyModule in the inherited
 * moduleComponent field, and the check and purchase calls below hand their work to it. A purchase
 * first queries existing consumable in-app orders. Any unconsumed ones are finished through
 * completeOrder; otherwise a server order ID is created, and only when that succeeds does the
 * module start the buy. A failed order creation goes to the SDK's purchase result callback and
 * closes a PPayActivity if it is on top.
 */
package com.ralrotix.google.iapp;

import android.content.Intent;

import com.ralrotix.core.PResult;
import com.ralrotix.core.SDKImpl;
import com.ralrotix.core.callback.PCallbackManager;
import com.ralrotix.core.params.SDKSkuContent;
import com.ralrotix.core.plugin.money.IPurchase;
import com.ralrotix.core.plugin.money.PurchaseComponent;
import com.ralrotix.core.ui.PPayActivity;
import com.ralrotix.google.iapp.callback.BuyCallbackManager;
import com.ralrotix.google.iapp.component.BuyModule;
import com.ralrotix.google.iapp.component.base.info.BuyResult;
import com.ralrotix.google.iapp.component.base.info.PurchaseInfo;
import com.ralrotix.google.iapp.component.base.listener.EasyCallBack;
import com.ralrotix.google.iapp.component.service.GoogleBuyService;
import com.ralrotix.google.iapp.module.GoogleBuyListener;
import com.ralrotix.google.iapp.module.GoogleBuyModule;
import com.ralrotix.module.utils.ActivityUtils;

import java.util.List;

public class GoogleBuyComponent extends GoogleBuyListener implements IPurchase {

    public GoogleBuyComponent(){
        super();
        this.moduleComponent = new GoogleBuyModule();
        // The module is initialised here, before any check or purchase call can reach it through
        // moduleComponent.
        this.moduleComponent.initModule();
    }
    @Override
    public PurchaseComponent initPurchaseComponent() {
        PurchaseComponent purchaseComponent = new PurchaseComponent();
        // The icon and name are passed as text holding their R. names, not as int resource IDs.
        purchaseComponent.setPurchaseIconResID("R.drawable.ykhw_new_google_pay");
        purchaseComponent.setPurchaseSubName("gp_game");
        purchaseComponent.setPurchaseName("R.string.XG_Login_Google");
        purchaseComponent.setPurchaseClassName(this.getClass().getName());
        return purchaseComponent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCheckProductContents(List<String> skuIds, PCallbackManager.CheckProductCallback callback) {
        // skuIds must hold at least one element, because only the first id is checked. An empty
        // list throws IndexOutOfBoundsException, and any later ids are ignored.
        moduleComponent.checkSkuContent(skuIds.get(0), callback);
    }

    /**
     *  检测商品信息
     * @param skuId 商品id
     */
    @Override
    public void onCheckSkuContent(String skuId) {
        // Nothing is returned here; the module handles the query and reports its result itself.
        moduleComponent.querySkuContents(skuId);
    }

    /**
     *  支付
     * @param skuContent
     */
    @Override
    public void onPurchase(SDKSkuContent skuContent) {
        //先query查询商品
        BuyModule.queryOrderAsync("inapp-consumable", new EasyCallBack<List<PurchaseInfo>>() {
            @Override
            public void callback(BuyResult result, List<PurchaseInfo> purchases) {
                // Leftover unconsumed purchases take priority, so they are completed instead of
                // starting a new buy. On that path the requested skuContent is not used.
                if (purchases.size() > 0){//发现未消耗商品
                    completeOrder(result,purchases);

                }else {
                    // A server order ID must exist before the Google flow starts, which is why
                    // moduleComponent.buy runs only inside onSuccess.
                    GoogleBuyService.getInstance().createPbOrderID(skuContent,new BuyCallbackManager.CreateCallback(){

                        @Override
                        public void onSuccess() {
                            moduleComponent.buy(skuContent);
                        }

                        @Override
                        public void onFailed(PResult result) {
                            // The failure is reported first. The payment screen is then closed
                            // only when it is the topmost activity, and any other top activity is
                            // left open.
                            SDKImpl.getInstance().getCallbackContent().getPurchaseResultCallback().onFailed(result);
                            if (ActivityUtils.getTopActivity() instanceof PPayActivity){
                                ActivityUtils.getTopActivity().finish();
                            }
                        }
                    });
                }
            }
        });
    }

}
