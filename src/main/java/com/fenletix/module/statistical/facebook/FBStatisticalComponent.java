package com.fenletix.module.statistical.facebook;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.gs.sdk.plugin.api.IAnalytics;
import com.gs.sdk.utils.GsonUtils;
import com.fenletix.module.statistical.facebook.module.FBStatisticalModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计组件实现类
 */
public class FBStatisticalComponent implements IAnalytics {

    /**
     * Every event goes through this one module, which maps game event names to Facebook event
     * names and drops any name that has no mapping.
     */
    private FBStatisticalModule statisticalModule = new FBStatisticalModule();

    @Override
    public void delayInitSDK() {

    }

    @Override
    public void requestEvent() {

    }

    /**
     * 查询是否支持的方法
     * @param methodName 方法名
     * @return 始终为 false
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    /**
     * 添加游戏事件
     *
     * @param eventName ：事件名称
     * @param json ：事件参数， json数据， 会自动根据json数据上报
     */
    @Override
    public void event(String eventName, String json) {
        // Every key of the parsed JSON is copied into the parameters handed to the module, each
        // value as its JSON text, so a number such as step_id 18 is taken as "18".
        Map<String, String> paraMap = new HashMap<>();
        JsonObject logMap = GsonUtils.fromJson(json, JsonObject.class);

        for (String key : logMap.keySet()) {
            paraMap.put(key, logMap.get(key).getAsString());
        }

        if(eventName.equals("PreGameInvite")){ //"PreGameInvite" 事件以 step_id 的值作为事件名上报
            // Without a step_id the PreGameInvite event is not reported at all; the step_id value
            // must itself have a mapping in the module, or the event is dropped.
            if(logMap.has("step_id")){
                String eventStepId = paraMap.get("step_id");
                statisticalModule.eventCustom(eventStepId, paraMap);
            }
        }else{
            statisticalModule.eventCustom(eventName, paraMap);
        }
    }

    /**
     * 发送预定义事件
     *
     * @param eventName ：事件名称
     */
    @Override
    public void preEvent(String eventName) {
        // Predefined events carry no caller parameters, only the user and role fields the module
        // adds.
        statisticalModule.eventCustom(eventName, new HashMap<>());
    }

    /**
     * 创建新角色.
     */
    @Override
    public void create() {
        statisticalModule.eventCustom("game_create_role");
    }

    /**
     * 创建新角色, 需要传参数。
     */
    @Override
    public void create(String json) {
        Map<String, String> paraMap = new HashMap<>();
        LinkedTreeMap<String, String> logMap = GsonUtils.fromJson(json, LinkedTreeMap.class);

        for (String key : logMap.keySet()) {
            paraMap.put(key, logMap.get(key));
        }

        statisticalModule.eventCustom("game_create_role", paraMap);
    }

    /**
     * 角色等级升级.
     *
     * @param level ：当前等级
     */
    @Override
    public void levelUp(String level) {
        // The event name is built from the level, e.g. level "5" gives "Lv5", so each level needs
        // its own mapping entry to be reported.
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("level", level);
        statisticalModule.eventCustom("Lv"+level, paraMap);
    }

    /**
     * 角色等级升级, 需要传参数。
     *
     * @param level 当前角色等级
     * @param json  json格式的参数,如:{"vip_level":"10","level_time":"100"}
     */
    @Override
    public void levelUp(String level, String json) {
        Map<String, String> paraMap = new HashMap<>();
        LinkedTreeMap<String, String> logMap = GsonUtils.fromJson(json, LinkedTreeMap.class);

        for (String key : logMap.keySet()) {
            paraMap.put(key, logMap.get(key));
        }
        // "level" is put after the JSON pairs, so it overrides any "level" key in the JSON.
        paraMap.put("level", level);

        statisticalModule.eventCustom("Lv"+level, paraMap);
    }

    /**
     * 退出游戏.
     */
    @Override
    public void exitGame() {
        statisticalModule.eventCustom("game_exit");
    }

    /**
     * 注销游戏.
     */
    @Override
    public void logout() {
        statisticalModule.eventCustom("game_logout");
    }

    /**
     * 注销游戏, 需要传参数。
     *
     * @param json 传递的参数, 如: {"evilr":"99999","money":"1212"}
     */
    @Override
    public void logout(String json) {
        Map<String, String> paraMap = new HashMap<>();
        LinkedTreeMap<String, String> logMap = GsonUtils.fromJson(json, LinkedTreeMap.class);

        for (String key : logMap.keySet()) {
            paraMap.put(key, logMap.get(key));
        }

        statisticalModule.eventCustom("game_logout", paraMap);
    }

    /**
     * 进入游戏.
     */
    @Override
    public void login() {
        statisticalModule.eventCustom("enterGame");
    }

    /**
     * 进入游戏, 需要传参数。
     *
     * @param json： 参数，json格式：{"evilr":"99999","money":"1212"}
     */
    @Override
    public void login(String json) {
        Map<String, String> paraMap = new HashMap<>();
        LinkedTreeMap<String, String> logMap = GsonUtils.fromJson(json, LinkedTreeMap.class);

        for (String key : logMap.keySet()) {
            paraMap.put(key, logMap.get(key));
        }

        if (logMap.containsKey("sdk_login")) { //带 sdk_login 时上报 SDK 登录事件
            // Only game_login is sent, with no parameters; the other JSON keys are dropped and
            // enterGame is not sent.
            statisticalModule.eventCustom("game_login", new HashMap<>());
            return;
        }

        statisticalModule.eventCustom("enterGame", paraMap);
    }

    /**
     * 支付成功.
     *
     * @param orderId   订单号
     * @param productId 商品号
     * @param currency  货币
     */
    @Override
    public void payComplete(String orderId, String productId, String price, String currency) {
        // Completed payments go through eventPurchase, which sends nothing when Facebook already
        // logs purchases automatically; start and failure use custom events.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("FENLETIX_ORDER_ID", orderId);
        paramMap.put("FENLETIX_PRODUCT_ID", productId);
        paramMap.put("FENLETIX_PRICE", price);
        paramMap.put("FENLETIX_CURRENCY", currency);
        statisticalModule.eventPurchase(paramMap);
    }

    /**
     * 支付成功, 带参数
     *
     * @param orderId    订单号
     * @param productId  商品号
     * @param currency   货币
     * @param payMessage json 格式的参数,如: {"money":"10","status":"ok"}
     */
    @Override
    public void payComplete(String orderId, String productId, String price, String currency, String payMessage) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("FENLETIX_ORDER_ID", orderId);
        paramMap.put("FENLETIX_PRODUCT_ID", productId);
        paramMap.put("FENLETIX_PRICE", price);
        paramMap.put("FENLETIX_CURRENCY", currency);

        LinkedTreeMap<String, String> logMap = GsonUtils.fromJson(payMessage, LinkedTreeMap.class);
        for (String key : logMap.keySet()) {
            // The JSON pairs are put after the fixed FENLETIX_ keys, so a payMessage key with the
            // same name overwrites them.
            paramMap.put(key, logMap.get(key));
        }
        statisticalModule.eventPurchase(paramMap);
    }

    /**
     * 支付失败.
     *
     * @param orderId   订单号
     * @param productId 商品号
     * @param currency  货币
     */
    @Override
    public void payFailed(String orderId, String productId, String price, String currency) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("FENLETIX_ORDER_ID", orderId);
        paramMap.put("FENLETIX_PRODUCT_ID", productId);
        paramMap.put("FENLETIX_PRICE", price);
        paramMap.put("FENLETIX_CURRENCY", currency);
        // Sent under the game_pay_failed mapping; nothing is reported if that name has no mapping.
        statisticalModule.eventCustom("game_pay_failed", paramMap);
    }

    /**
     * 支付失败, 带参数.
     *
     * @param orderId    订单号
     * @param productId  商品号
     * @param currency   货币
     * @param payMessage json格式的参数,如: {"money":"10","status":"ok"}
     */
    @Override
    public void payFailed(String orderId, String productId, String price, String currency, String payMessage) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("FENLETIX_ORDER_ID", orderId);
        paramMap.put("FENLETIX_PRODUCT_ID", productId);
        paramMap.put("FENLETIX_PRICE", price);
        paramMap.put("FENLETIX_CURRENCY", currency);

        LinkedTreeMap<String, String> logMap = GsonUtils.fromJson(payMessage, LinkedTreeMap.class);
        for (String key : logMap.keySet()) {
            paramMap.put(key, logMap.get(key));
        }


        statisticalModule.eventCustom("game_pay_failed", paramMap);
    }

    /**
     * 充值的时候开始
     *
     * @param orderId   订单号
     * @param productId 商品号
     * @param currency  货币
     */
    @Override
    public void payStart(String orderId, String productId, String price, String currency) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("FENLETIX_ORDER_ID", orderId);
        paramMap.put("FENLETIX_PRODUCT_ID", productId);
        paramMap.put("FENLETIX_PRICE", price);
        paramMap.put("FENLETIX_CURRENCY", currency);
        // Sent under the game_pay_start mapping; nothing is reported if that name has no mapping.
        statisticalModule.eventCustom("game_pay_start", paramMap);
    }

    /**
     * 充值的时候开始, 带参数
     *
     * @param orderId    订单号
     * @param productId  商品号
     * @param currency   货币
     * @param payMessage json格式的参数,如: {"money":"10","status":"ok"}
     */
    @Override
    public void payStart(String orderId, String productId, String price, String currency, String payMessage) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("FENLETIX_ORDER_ID", orderId);
        paramMap.put("FENLETIX_PRODUCT_ID", productId);
        paramMap.put("FENLETIX_PRICE", price);
        paramMap.put("FENLETIX_CURRENCY", currency);

        LinkedTreeMap<String, String> logMap = GsonUtils.fromJson(payMessage, LinkedTreeMap.class);
        for (String key : logMap.keySet()) {
            paramMap.put(key, logMap.get(key));
        }

        statisticalModule.eventCustom("game_pay_start", paramMap);
    }

}
