/*
 * Forwards game lifecycle callbacks from the GSAnalyticsAdapter base class to the AnalyticsManager
 * singleton as typed analytics events. The constructor initialises AnalyticsManager once, and
 * every later event depends on that. Most event methods build a string map the same way: JSON from
 * the caller's extra argument, then account fields from FENLETIX's UTResult, then role fields read
 * from GSUser at call time. Each no-argument overload delegates to its string overload with an
 * empty string, so both overloads of the base class are invoked.
 */
package com.fenletix.dobest;

import android.text.TextUtils;

import com.gs.sdk.GSAnalyticsAdapter;
import com.gs.sdk.FENLETIX;
import com.google.gson.internal.LinkedTreeMap;
import com.gs.sdk.params.PreEventCN;
import com.gs.sdk.params.RoleParams;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSUser;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.GsonUtils;
import com.gs.sdk.utils.LogUtils;
import com.fenletix.analytics.AnalyticsConstant;
import com.fenletix.analytics.AnalyticsManager;
import com.fenletix.analytics.EventResultCallBack;

import java.util.HashMap;
import java.util.Map;

public class DobestAnalytics extends GSAnalyticsAdapter {
    /**
     * Reads the app id, channel store id and the dobest_is_china develop flag, then passes the
     * flag on as the region string "in_china" or "out_china". The top activity must already exist
     * when this adapter is constructed.
     */
    public DobestAnalytics() {
        String appId = FENLETIX.getInstance().getCommonAppId();
        String channelId = FENLETIX.getInstance().getChannelStoreId();
        boolean isChina = FENLETIX.getInstance().getDevelopParams().getBoolean("dobest_is_china");
        LogUtils.d("DobestAnalytics," + "appId: " + appId + "   ," + "channelId: " + channelId);
        AnalyticsManager.getInstance().init(GSActivityUtils.getTopActivity(), appId, channelId, isChina ? "in_china" : "out_china");
        // The result callback only logs; a failed init or event is not retried or surfaced to
        // callers.
        AnalyticsManager.getInstance().setResultCallBack(new EventResultCallBack() {
            @Override
            public void Failed(int code, String msg) {
                LogUtils.d("DobestAnalytics", "resultcallback," + "Failed：" + " , code: " + code + " , message: " + msg);
            }

            @Override
            public void Success(int code, String msg) {
                LogUtils.d("DobestAnalytics , resultcallback," + "Success" + " , code: " + code + " ,  message: " + msg);
                if (code == AnalyticsConstant.ANALYTICS_INIT_EVENT_SUCCESS) {
                    LogUtils.d("DobestAnalytics" + " , 初始化成功，设备号ID: " + msg);
                }
            }
        });
    }

    /**
     * Builds the base map every event method starts from. A non-empty param must be a JSON object;
     * each of its entries is copied in first. If the UTResult has a non-empty user id, yoka_id,
     * user_id and user_type are added after, overwriting any same keys from param. For example,
     * param {"sdk_login":"1"} with user id "u1" yields sdk_login, yoka_id, user_id="u1" and
     * user_type. An empty param yields only the account fields, or an empty map before login.
     */
    private Map<String, String> getUserInfoMap(String param) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(param)) {
            LinkedTreeMap<String, String> linkedTreeMap = GsonUtils.fromJson(param, LinkedTreeMap.class);
            for (String key : linkedTreeMap.keySet()) {
                params.put(key, linkedTreeMap.get(key));
            }
        }
        UTResult utResult = FENLETIX.getInstance().getUtResult();
        if (!TextUtils.isEmpty(utResult.getUserId())) {
            params.put("yoka_id", utResult.getSdkUserID());
            params.put("user_id", utResult.getUserId());
            params.put("user_type", String.valueOf(utResult.getChannelID()));
        }
        return params;
    }

    @Override
    public void create() {
        super.create();
        // Reaches create(String) with no extra JSON, so the map holds only account and role
        // fields.
        create("");
    }

    @Override
    public void create(String args) {
        super.create(args);
        LogUtils.d("DobestAnalytics", "FENLETIX : yoka analytics " + " event " + "create(String value).", args);
        LogUtils.d("DobestAnalyticsEvent：", "创建角色事件");
        RoleParams roleParams = GSUser.getInstance().getRoleParams();
        Map<String, String> params = getUserInfoMap(args);
        params.put("role_id", roleParams.getRoleID());
        params.put("role_name", roleParams.getRoleName());
        // server and realserver both carry the same server id.
        params.put("server", String.valueOf(roleParams.getServerID()));
        params.put("realserver", String.valueOf(roleParams.getServerID()));
        AnalyticsManager.getInstance().sendCreateRoleEvent(params);
    }

    @Override
    public void delayInitSDK() {
        super.delayInitSDK();
    }

    @Override
    public void event(String eventId, String value) {
        super.event(eventId, value);
        LogUtils.d("DobestAnalytics", "FENLETIX : yoka analytics " + " event .", eventId, value);

        // Three routes: PreGameInvite becomes a novice-guide event, enterGame becomes a role
        // login, and any other id, including "logout" from logout(String), becomes a custom event.
        if (eventId.equals("PreGameInvite")) {
            Map<String, String> valueMap = GsonUtils.fromJson(value, Map.class);
            Map<String, String> params = getUserInfoMap("");
            LogUtils.d("DobestAnalyticsEvent：", "新手引导事件：step_id: " + valueMap.get("step_id") + ", step_name: " + valueMap.get("step_name"));
            // step_id and step_name are copied only when present in the value JSON, so an event
            // without them still sends the account fields.
            if (valueMap.containsKey("step_id")) {
                params.put("step_id", valueMap.get("step_id"));
            }
            if (valueMap.containsKey("step_name")) {
                params.put("step_name", valueMap.get("step_name"));
            }
            AnalyticsManager.getInstance().sendNoviceGuideEvent(params);
        } else if (eventId.equals("enterGame")) {
            // login() calls login(""), whose map has no sdk_login key, so this always takes the
            // role-login path.
            login();
        } else {
            Map<String, String> valueMap = GsonUtils.fromJson(value, Map.class);
            // A null parse result, such as from an empty value, is replaced so the eventName
            // lookups below do not fail.
            if (valueMap == null) valueMap = new HashMap<>();
            Map<String, String> params = getUserInfoMap("");
            RoleParams roleParams = GSUser.getInstance().getRoleParams();
            LogUtils.d("DobestAnalyticsEvent：", "自定义事件：" + "eventName: " + valueMap.get("eventName") + ",eventId : " + eventId);
            params.put("role_id", roleParams.getRoleID());
            params.put("role_name", roleParams.getRoleName());
            params.put("user_lev", roleParams.getRoleLevel());

            params.put("event_id", eventId);
            // Falls back to the event id when eventName is missing or empty. Example:
            // event("shop", "{\"eventName\":\"Buy\"}") sends event_id "shop" and event_name "Buy";
            // event("shop", "{}") sends event_name "shop".
            if (TextUtils.isEmpty(valueMap.get("eventName"))) {
                params.put("event_name", eventId);
            } else {
                params.put("event_name", valueMap.get("eventName"));

            }
            // The raw value string is sent unchanged alongside the parsed fields.
            params.put("parameters", value);
            LogUtils.d("DobestAnalyticsSDKEvent：", "自定义事件详情：" + "eventValue: " + GsonUtils.toJson(params));
            AnalyticsManager.getInstance().sendCustomEvent(params);
        }
    }

    @Override
    public void levelUp(String level) {
        super.levelUp(level);
        // Delegates with empty extra, so only account and role fields are sent.
        levelUp(level, "");
    }

    @Override
    public void levelUp(String level, String extra) {
        super.levelUp(level, extra);
        LogUtils.d("DobestAnalyticsEvent：", "角色升级事件");
        // The level argument is not written into the map; user_lev is read from GSUser's current
        // role params.
        Map<String, String> params = getUserInfoMap(extra);
        RoleParams roleParams = GSUser.getInstance().getRoleParams();
        params.put("role_id", roleParams.getRoleID());
        params.put("role_name", roleParams.getRoleName());
        params.put("user_lev", roleParams.getRoleLevel());
        params.put("server", String.valueOf(roleParams.getServerID()));
        params.put("realserver", String.valueOf(roleParams.getServerID()));
        LogUtils.d("DobestAnalytics", "FENLETIX : yoka analytics " + " event", params);
        AnalyticsManager.getInstance().sendLevelUpEvent(params);

    }

    @Override
    public void login() {
        super.login();
        login("");
    }

    @Override
    public void login(String args) {
        super.login(args);

        UTResult utResult = FENLETIX.getInstance().getUtResult();
        Map<String, String> userInfo = getUserInfoMap(args);
        LogUtils.d("AnalyticsSdk user info map: " + GsonUtils.toJson(userInfo));
        // sdk_login can only come from the args JSON, because getUserInfoMap never adds it itself;
        // its presence alone, whatever its value, selects the account-login path over the
        // role-login path.
        if (userInfo.containsKey("sdk_login")) {
            LogUtils.d("DobestAnalyticsEvent：", "SDK登陆事件");
            // Rebuilds the same map from args; it carries no role fields.
            Map<String, String> param = getUserInfoMap(args);
            // A new account gets a register event sent before its login event, so both are sent
            // for a first login.
            if (utResult.isNewAccount()) {
                AnalyticsManager.getInstance().sendRegisterEvent(param);
            }
            AnalyticsManager.getInstance().sendLoginEvent(param);
        } else {
            // A role login adds role, level and server fields to the account map.
            Map<String, String> params = getUserInfoMap(args);
            RoleParams roleParams = GSUser.getInstance().getRoleParams();
            params.put("role_id", roleParams.getRoleID());
            params.put("role_name", roleParams.getRoleName());
            params.put("user_lev", roleParams.getRoleLevel());
            params.put("server", String.valueOf(roleParams.getServerID()));
            params.put("realserver", String.valueOf(roleParams.getServerID()));
            LogUtils.d("AnalyticsSdk login event map" + GsonUtils.toJson(params));
            LogUtils.d("DobestAnalyticsEvent：", "角色登陆事件");
            AnalyticsManager.getInstance().sendGameLoginEvent(params);
        }
    }

    @Override
    public void logout() {
        super.logout();
        // Delegates with empty args, which ends up as a custom event with id "logout".
        logout("");

    }

    @Override
    public void logout(String args) {
        super.logout(args);
        LogUtils.d("DobestAnalytics", "FENLETIX : yoka analytics " + " event " + "logout(String value).", args);
        // Routes through event(), so logout is reported as a custom event and the args string
        // becomes its parameters field.
        event("logout", args);

    }

    @Override
    public void payComplete(String orderId, String productId, String amount, String currency) {
        super.payComplete(orderId, productId, amount, currency);
        // Delegates with empty extra so the shared payment map is built with no caller fields.
        payComplete(orderId, productId, amount, currency, "");
    }

    @Override
    public void payComplete(String orderId, String productId, String amount, String currency, String extra) {
        super.payComplete(orderId, productId, amount, currency, extra);
        LogUtils.d("DobestAnalytics", "FENLETIX : yoka analytics " + " event " + "payComplete.", orderId, productId, amount, currency, extra);
        UTResult utResult = FENLETIX.getInstance().getUtResult();
        // Fields from extra go in first, so the explicit order, amount and currency arguments
        // below overwrite any same-named keys it contains.
        Map<String, String> params = getUserInfoMap(extra);
        RoleParams roleParams = GSUser.getInstance().getRoleParams();
        params.put("role_id", roleParams.getRoleID());
        params.put("role_name", roleParams.getRoleName());
        params.put("user_lev", roleParams.getRoleLevel());
        params.put("server", String.valueOf(roleParams.getServerID()));
        params.put("realserver", String.valueOf(roleParams.getServerID()));
        params.put("amount", amount);
        params.put("order_id", orderId);
        params.put("currency", currency);
        // recharge_channel reuses the UTResult channel id, the same value that getUserInfoMap puts
        // in user_type.
        params.put("recharge_channel", String.valueOf(utResult.getChannelID()));
        params.put("product_ID", productId);
        // payComplete and payFailed send the same event and differ only in is_success, "1" here
        // and "0" in payFailed.
        params.put("is_success", "1");
        AnalyticsManager.getInstance().sendPayEvent(params);
    }

    @Override
    public void payFailed(String orderId, String productId, String amount, String currency) {
        super.payFailed(orderId, productId, amount, currency);
        // Delegates with empty extra, mirroring payComplete.
        payFailed(orderId, productId, amount, currency, "");
    }

    @Override
    public void payFailed(String orderId, String productId, String amount, String currency, String extra) {
        super.payFailed(orderId, productId, amount, currency, extra);
        LogUtils.d("DobestAnalytics", "FENLETIX : yoka analytics " + " event " + "payFailed.", orderId, productId, amount, currency, extra);
        UTResult utResult = FENLETIX.getInstance().getUtResult();
        Map<String, String> params = getUserInfoMap(extra);
        RoleParams roleParams = GSUser.getInstance().getRoleParams();
        params.put("role_id", roleParams.getRoleID());
        params.put("role_name", roleParams.getRoleName());
        params.put("user_lev", roleParams.getRoleLevel());
        params.put("server", String.valueOf(roleParams.getServerID()));
        params.put("realserver", String.valueOf(roleParams.getServerID()));
        params.put("amount", amount);
        params.put("order_id", orderId);
        params.put("currency", currency);
        params.put("recharge_channel", String.valueOf(utResult.getChannelID()));
        params.put("product_ID", productId);
        // Marks the payment as failed; the rest of the map matches payComplete.
        params.put("is_success", "0");
        AnalyticsManager.getInstance().sendPayEvent(params);
    }

    @Override
    public void preEvent(String stepId) {
        super.preEvent(stepId);
        // Starts from an empty map, not getUserInfoMap, so pre events carry no account or role
        // fields and can be sent before login.
        Map<String, String> params = new HashMap<>();
        params.put("step_id", stepId);
        // step_name is looked up from the step id through PreEventCN.
        params.put("step_name", PreEventCN.getInstance().getEventName(stepId));
        LogUtils.d("DobestAnalyticsEvent: 1.0.0 前置事件：" + "stepId: " + stepId + ", stepName: " + PreEventCN.getInstance().getEventName(stepId));
        AnalyticsManager.getInstance().sendPreEvent(params);
    }

    @Override
    public void requestEvent() {
        super.requestEvent();

    }

}
