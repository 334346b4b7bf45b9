/*
 * Forwards analytics calls from a lazily created singleton to every plugin registered for the
 * analytics type. init() replaces the empty starting map with the plugins PluginFactory returns,
 * so calls made before init() forward to nothing. Most public methods first report use of the
 * analytics component through GSPluginActivateUtils. They then walk the map keys, log the plugin
 * name, cast each value to IAnalytics into the shared analytics field and forward the call when
 * that value is non-null. Overloads that take an extra argument fall back to the shorter overload
 * when that argument is null or empty.
 */
package com.gs.sdk.plugin;

import android.text.TextUtils;

import com.gs.sdk.Constants;
import com.gs.sdk.net.GSPluginActivateUtils;
import com.gs.sdk.plugin.api.IAnalytics;
import com.gs.sdk.utils.GsonUtils;
import com.gs.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 游戏数据业务层
 */
public class GSAnalytics {

    /**
     * Created on the first getInstance() call; no lock guards the null check, so the singleton
     * relies on first use happening from one thread.
     */
    private static GSAnalytics instance;
    /**
     * Scratch field reused by every forwarding loop: each iteration overwrites it with the current
     * map value, so after any call it holds the last plugin visited, or null.
     */
    private IAnalytics analytics;
    /**
     * Keyed by plugin name, with IAnalytics instances stored as Object. It starts empty with
     * capacity 1, so loops run zero times before init() and nothing is forwarded, but activation
     * is still reported.
     */
    private Map<String, Object> analyticsPlugins = new HashMap<String, Object>(
            1);

    public static GSAnalytics getInstance() {
        if (instance == null) {
            instance = new GSAnalytics();
        }
        return instance;
    }

    /**
     * Shared null check for all loops: a null map value is logged as an error and skipped, and the
     * loop carries on with the remaining plugins instead of throwing.
     */
    private boolean isPluginInited(IAnalytics analytics) {
        if (analytics == null) {
            LogUtils.e("The analytics plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }

    public void create() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:create");
            // The cast assumes PluginFactory stored IAnalytics instances; a value of any other
            // type throws ClassCastException here and stops the remaining plugins from receiving
            // the call.
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.create();
            }
        }

    }

    public void create(String value) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        // TextUtils.isEmpty treats null and "" alike. Either value delegates to create(), which
        // reports activation a second time before forwarding the no-argument form.
        if (TextUtils.isEmpty(value)) {
            create();
            return;
        }
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin,
                    "Method:createWithValue", "Value:" + value);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.create(value);
            }
        }
    }

    /**
     * Unlike the reporting methods, this skips GSPluginActivateUtils and only forwards
     * delayInitSDK to each non-null plugin.
     */
    public void delayInitSDK() {
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:delayInitSDK");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.delayInitSDK();
            }
        }

    }

    /**
     * 打点
     * 
     * @param event
     *            事件
     * @param params
     *            内容
     */
    public void event(String event, Map<String, String> params) {

        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");
        // Logs the raw params map; the plugins themselves receive params only as a JSON string.
        LogUtils.d(event + " 事件ID名称：" + params);

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:event", event,
                    params);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                // GsonUtils.toJson runs once per plugin inside the loop, so every plugin gets an
                // identical JSON string built from the same map.
                analytics.event(event, GsonUtils.toJson(params));
            }
        }

    }

    public void exitGame() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:exitGame");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.exitGame();
            }
        }

    }

    public void init() {
        analyticsPlugins = PluginFactory.getInstance().initPlugins(Constants.PLUGIN_TYPE_ANALYTICS);
    }

    /**
     * Returns the answer of the first non-null plugin the HashMap yields and ignores the rest.
     * HashMap order is not defined, so with several plugins the result depends on which one comes
     * first. An empty map, or one holding only null values, gives false.
     */
    public boolean isSupport(String method) {
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:isSupport",
                    "method:" + method);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                return analytics.isSupportMethod(method);
            }
        }

        return false;
    }

    /**
     * 用户升级
     * 
     * @param value
     *            等级
     */
    public void levelUp(String value) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:levelUp", value);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.levelUp(value);
            }
        }

    }

    /**
     * 用户升级
     * 
     * @param value
     *            等级
     * @param yb
     *            货币数量
     */
    public void levelUp(String value, String yb) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        // Example: levelUp("10", "") forwards levelUp("10") to each plugin, while levelUp("10",
        // "500") forwards both values to the two-argument form.
        if (TextUtils.isEmpty(yb)) {
            levelUp(value);
            return;
        }
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin,
                    "Method:levelUpWithValue", "Level:" + value, "Value:" + yb);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.levelUp(value, yb);
            }
        }

    }

    /**
     * 登录
     */
    public void login() {

        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:login");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.login();
            }
        }
    }

    /**
     * 登录
     * 
     * @param type
     *            anonymity匿名 regular正常
     */
    public void login(String type) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        // A null or empty type falls back to login() with no argument, which reports activation
        // again.
        if (TextUtils.isEmpty(type)) {
            login();
            return;
        }
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin,
                    "Method:loginWithValue", "Value:" + type);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.login(type);
            }
        }
    }

    /**
     * 注销
     */
    public void logout() {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:logout");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.logout();
            }
        }

    }

    /**
     * 注销
     * 
     * @param type
     *            anonymity匿名 regular正常
     */
    public void logout(String type) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        // Same empty-argument fallback as login(String), here to logout().
        if (TextUtils.isEmpty(type)) {
            logout();
            return;
        }
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin,
                    "Method:logoutWithValue", "Value:" + type);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.logout(type);
            }
        }
    }

    /**
     * Four-argument form; it is also the target of the five-argument overload when paytype is
     * empty.
     */
    public void payComplete(String orderId, String type, String currencyAmount,
            String currencyType) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:payComplete");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.payComplete(orderId, type, currencyAmount,
                        currencyType);
            }
        }
    }

    /**
     * 充值
     * 
     * @param type
     *            缺省值
     * @param currencyType
     *            货币类型
     * @param currencyAmount
     *            购买货币数量
     * @param orderId
     *            订单id
     */
    public void payComplete(String orderId, String type, String currencyAmount,
            String currencyType, String paytype) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        // An empty paytype drops back to the four-argument payComplete, so this overload never
        // forwards an empty paytype to plugins.
        if (TextUtils.isEmpty(paytype)) {
            payComplete(orderId, type, currencyAmount, currencyType);
            return;
        }
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin,
                    "Method:payCompleteWithValue", "Value:" + paytype);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.payComplete(orderId, type, currencyAmount,
                        currencyType, paytype);
            }
        }

    }

    public void payFailed(String orderId, String type, String currencyAmount,
            String currencyType) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:payFailed");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.payFailed(orderId, type, currencyAmount, currencyType);
            }
        }

    }

    /**
     * 充值失败
     * 
     * @param orderId
     *            订单id
     * @param type
     *            商品描述信息
     * @param currencyAmount
     *            货币数量
     * @param currencyType
     *            货币类型
     * @param paytype
     *            支付失败原因
     */
    public void payFailed(String orderId, String type, String currencyAmount,
            String currencyType, String paytype) {

        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        // Same fallback as payComplete: a null or empty paytype sends the four-argument payFailed
        // instead.
        if (TextUtils.isEmpty(paytype)) {
            payFailed(orderId, type, currencyAmount, currencyType);
            return;
        }
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin,
                    "Method:payFailedWithValue", "Value:" + paytype);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.payFailed(orderId, type, currencyAmount,
                        currencyType, paytype);
            }
        }
    }

    /**
     * 充值订单开始
     * 
     * @param orderId
     *            订单号
     * @param type
     *            商品描述
     * @param currencyAmount
     *            消耗货币数量
     * @param currencyType
     *            货币类型
     */
    public void payStart(String orderId, String type, String currencyAmount,
            String currencyType) {

        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:payStart");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.payStart(orderId, type, currencyAmount, currencyType);
            }
        }

    }

    /**
     * 充值订单开始
     * 
     * @param orderId
     *            订单号
     * @param type
     *            商品描述
     * @param currencyAmount
     *            消耗货币数量
     * @param currencyType
     *            货币类型
     * @param paytype
     *            商品支付方式
     */
    public void payStart(String orderId, String type, String currencyAmount,
            String currencyType, String paytype) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        // A null or empty paytype routes to the four-argument payStart; otherwise all five values
        // are forwarded.
        if (TextUtils.isEmpty(paytype)) {
            payStart(orderId, type, currencyAmount, currencyType);
            return;
        }
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin,
                    "Method:payStartWithValue", "Value:" + paytype);
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.payStart(orderId, type, currencyAmount, currencyType,
                        paytype);
            }
        }

    }

    /**
     * 预先打点
     * 
     * @param region
     *            自定义名称唯一标识 方便自行区分事件
     */
    public void preEvent(String region) {
        GSPluginActivateUtils.getInstance().activate(Constants.PLUGIN_TYPE_ANALYTICS, "游戏数据组件");

        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            LogUtils.d("Analytics Plugin name：" + plugin, "Method:preEvent");
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.preEvent(region);
            }
        }

    }

    /**
     * Like delayInitSDK, this reports no activation, and it writes no per-plugin debug log before
     * forwarding.
     */
    public void requestEvent() {
        Set<String> plugins = analyticsPlugins.keySet();
        for (String plugin : plugins) {
            analytics = (IAnalytics) analyticsPlugins.get(plugin);
            if (isPluginInited(analytics)) {
                analytics.requestEvent();
            }
        }

    }

    /**
     * 默认的事件
     */
    public class DefaultEvent {
        /**
         * The class is a non-static inner class, but its fields are compile-time constants, so
         * they are read as GSAnalytics.DefaultEvent.CREATE without any instance.
         */
        public static final String CREATE = "game_create_role";//游戏内创建角色事件
        public static final String LEVEL = "game_role_level_up";//角色升级事件
        public static final String ENTERGAME = "enterGame";
        public static final String PAY_START = "game_pay_start";//支付开始
        public static final String PAY_COMPLETE = "game_pay_complete";//支付完成
        public static final String PAY_FAILED = "game_pay_failed";//支付失败
        public static final String LOGIN = "game_login";//登录事件
        public static final String LOGOUT = "game_logout";//登出事件
        public static final String EXIT = "game_exit";//退出游戏事件
    }

}
