/*
 * Maps game event names to Facebook event names and logs them through an AppEventsLogger. The
 * constructor loads the name map from the facebook_profile.json asset and creates the logger on
 * the top activity. Each report first looks its name up in that map and is dropped when no mapping
 * exists. eventCustom sends caller values plus user and role fields. eventPurchase sends
 * fb_mobile_purchase with an amount from the current payment parameters, unless the Facebook SDK
 * already logs purchases itself.
 */
package com.fenletix.module.statistical.facebook.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.FENLETIXEnvironmentMode;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.GSUser;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.GsonUtils;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook 事件统计模块
 * 游戏事件名通过 facebook_profile.json 映射为 Facebook 事件名后上报
 */
public class FBStatisticalModule {

    /**
     * Game event name to Facebook event name; if the asset parse returns null, the first lookup
     * replaces it with an empty map.
     */
    private Map<String, String> statisticalData;
    private final AppEventsLogger logger;

    public FBStatisticalModule(){
        statisticalData = requestStatistical();
        logger = AppEventsLogger.newLogger(GSActivityUtils.getTopActivity());
    }

    /**
     * 金额除法 newPrice = (price / ratio)
     */
    public static double price(double amount, double ratio){
        // Going through Double.toString keeps the decimal digits as printed, so 9.99 stays 9.99
        // rather than its binary expansion. The quotient is rounded to two places half up: 9.99 /
        // 7 = 1.4271... gives 1.43. A ratio of 0 makes divide throw ArithmeticException.
        BigDecimal price = new BigDecimal(Double.toString(amount));
        BigDecimal r = new BigDecimal(Double.toString(ratio));
        return price.divide(r, 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 查询对应渠道的事件名称
     * @param eventName 游戏事件名称
     */
    private String requestStatistical(String eventName){
        if (null == statisticalData){
            statisticalData = new HashMap<>();
        }
        LogUtils.d("游戏事件名称：" + eventName + ", Facebook事件名称：" + statisticalData.get(eventName));

        // Sandbox mode turns on Facebook debug logging of app events, and this runs on every
        // lookup, not once.
        if (FENLETIX.getInstance().getEnvironmentMode() == FENLETIXEnvironmentMode.SANDBOX){
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
        return statisticalData.get(eventName);
    }

    public void eventCustom(String eventName) {
        eventCustom(eventName, new HashMap<String, String>());
    }

    /**
     * 上报自定义事件
     * @param eventName 事件名称
     * @param eventValues 事件传入参数
     */
    public void eventCustom(String eventName, Map<String, String> eventValues){
        // An unmapped name yields null, so the event is silently not reported.
        String name = requestStatistical(eventName);
        if (TextUtils.isEmpty(name)){
            return;
        }

        Bundle bundle = new Bundle();
        UTResult utResult = FENLETIX.getInstance().getUtResult();
        // Caller values go in first, so the FENLETIX_ keys added below overwrite caller keys with the
        // same names.
        for (String key : eventValues.keySet()) {
            bundle.putString(key, eventValues.get(key));
        }

        //关联SDK参数 统一记录userID
        if (!TextUtils.isEmpty(utResult.getSdkUserID())){
            bundle.putString("FENLETIX_USER_ID", utResult.getSdkUserID());
            bundle.putString("FENLETIX_USER_NAME", utResult.getSdkUserName());
        }

        //关联SDK参数 统一记录角色ID、角色名、角色等级
        if (!TextUtils.isEmpty(utResult.getSdkUserID())){
            bundle.putString("FENLETIX_ROLE_ID", GSUser.getInstance().getRoleParams().getRoleID());
            bundle.putString("FENLETIX_ROLE_NAME", GSUser.getInstance().getRoleParams().getRoleName());
            bundle.putString("FENLETIX_ROLE_LEVEL", GSUser.getInstance().getRoleParams().getRoleLevel());
        }

        //facebook 相同的eventName这里针对角色升级做区分
        if (name.equalsIgnoreCase("game_role_level_up")){
            // A mapped name equal to game_role_level_up in any case is replaced by "lv" plus the
            // current role level, so role level 12 logs "lv12"; the bundle is unchanged.
            logger.logEvent("lv" + GSUser.getInstance().getRoleParams().getRoleLevel(), bundle);
        }else{
            logger.logEvent(name, bundle);
        }
    }

    public void eventPurchase(Map<String, String> eventValues){
        //fbsdk 自动上报购买事件开关打开，这里则不再上报
        FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
        // getAppSettingsWithoutQuery reads only settings already fetched. When none exist,
        // settings is null and the purchase is logged here. It is skipped only when auto logging
        // is on and the fetched settings enable automatic in-app purchase logging.
        boolean isAutoReportEventPurchase = settings != null && FacebookSdk.getAutoLogAppEventsEnabled() && settings.getIAPAutomaticLoggingEnabled();

        if (!isAutoReportEventPurchase){
            // The "eventPay" mapping only gates the report; the event actually logged is always
            // fb_mobile_purchase, not the mapped name.
            String name = requestStatistical("eventPay");
            if (TextUtils.isEmpty(name)){
                return;
            }
            Bundle bundle = new Bundle();
            UTResult utResult = FENLETIX.getInstance().getUtResult();

            //统一记录UserID
            if (!TextUtils.isEmpty(utResult.getSdkUserID())){
                bundle.putString("FENLETIX_USER_ID", utResult.getSdkUserID());
                bundle.putString("FENLETIX_USER_NAME", utResult.getSdkUserName());
            }

            //关联SDK参数 统一记录角色ID、角色名、角色等级
            if (!TextUtils.isEmpty(GSUser.getInstance().getRoleParams().getRoleID())){
                bundle.putString("FENLETIX_ROLE_ID", GSUser.getInstance().getRoleParams().getRoleID());
                bundle.putString("FENLETIX_ROLE_NAME", GSUser.getInstance().getRoleParams().getRoleName());
                bundle.putString("FENLETIX_ROLE_LEVEL", GSUser.getInstance().getRoleParams().getRoleLevel());
            }

            // Caller values go in after the user and role fields, so a caller key with the same
            // name overrides them, while fb_currency and fb_order_id below override caller keys.
            if (null != eventValues){
                // 购买事件
                for (String key : eventValues.keySet()) {
                    bundle.putString(key, eventValues.get(key));
                }
            }

            // 货币, 如EUR、GBP、JPY 等
            bundle.putString("fb_currency", GSPay.getInstance().getCurrPayParams().getCurrencyCode());
            bundle.putString("fb_order_id", GSPay.getInstance().getCurrPayParams().getOrderId());
            // The amount comes from the current payment parameters, not from eventValues: price
            // 100 with ratio 10 logs 10.0.
            logger.logEvent("fb_mobile_purchase",
                    price(GSPay.getInstance().getCurrPayParams().getPrice(), GSPay.getInstance().getCurrPayParams().getRatio()), bundle);
        }
    }

    /**
     * @return 从 assets 的 facebook_profile.json 读取的事件名映射
     */
    public Map<String, String> requestStatistical(){
        // The asset text is parsed as an untyped Map whose values serve as the Facebook event
        // names.
        String data = Utils.getAssetConfigs(GSActivityUtils.getTopActivity(),"facebook_profile.json");
        return GsonUtils.fromJson(data, Map.class);
    }
}
