/*
 * Holds the fixed values the analytics SDK shares, all as public static final constants with no
 * state and no call order. It groups collection hosts into core and non-core pairs by region and
 * by main or backup role, and gives the two collection paths. It also lists status and network
 * result codes, event codes, and pre-event step ids with matching step names. The rest are
 * preference file and key names, device-id strings grouped as illegal, event field key strings and
 * error messages.
 */
package com.fenletix.analytics;

public class AnalyticsConstant {
    /**
     * Tag string, kept in one place so every log line from the SDK carries the same label.
     */
    public static final String TAG = "GSAnalyticsSdk";

    //服务地址
    public static final String ANALYTICS_SERVER_HOST = "dc.vendor-one.example";
    /**
     * Each host constant holds only a bare host name, with no scheme or path; a full address also
     * needs ANALYTICS_SERVER_CORE_SCHEME or ANALYTICS_SERVER_NON_CORE_SCHEME.
     */
    public static final String ANALYTICS_SERVER_TEST_HOST = "dc2.vendor-one.example";

    // 备用域名
    public static final String ANALYTICS_SERVER_CORE_HOST_TWO = "sdkcore2.vendor-one.example";
    /**
     * Hosts come in CORE and NOCORE pairs; the CORE_ value goes with the "/collect/core" path and
     * the NOCORE_ value with "/collect/noncore", so editing one half of a pair usually means
     * editing the other.
     */
    public static final String ANALYTICS_SERVER_NOCORE_HOST_TWO = "sdknoncore2.vendor-one.example";

    // 正式
    public static final String ANALYTICS_SERVER_CORE_HOST_MAIN = "sdkcore.vendor-one.example";
    public static final String ANALYTICS_SERVER_NOCORE_HOST_MAIN = "sdknoncore.vendor-one.example";

    // 中国地区
    public static final String ANALYTICS_SERVER_CORE_HOST_CHINA_MAIN = "sdkcore.vendor-two.example";
    public static final String ANALYTICS_SERVER_NOCORE_HOST_CHINA_MAIN = "sdknoncore.vendor-two.example";

    // 中国地区 备用
    public static final String ANALYTICS_SERVER_CORE_HOST_CHINA_TWO = "sdkcore.vendor-one.example";
    /**
     * This China backup pair holds exactly the same strings as ANALYTICS_SERVER_CORE_HOST_MAIN and
     * ANALYTICS_SERVER_NOCORE_HOST_MAIN, so a change to either pair does not carry over to the
     * other.
     */
    public static final String ANALYTICS_SERVER_NOCORE_HOST_CHINA_TWO = "sdknoncore.vendor-one.example";

    // 中国以外地区
    public static final String ANALYTICS_SERVER_CORE_HOST_OUT_CHINA_MAIN = "sdkcore.vendor-three.example";
    public static final String ANALYTICS_SERVER_NOCORE_HOST_OUT_CHINA_MAIN = "sdknoncore.vendor-three.example";

    // 中国以外地区备用地址
    public static final String ANALYTICS_SERVER_CORE_HOST_OUT_CHINA_TWO = "sdkcore.vendor-four.example";
    public static final String ANALYTICS_SERVER_NOCORE_HOST_OUT_CHINA_TWO = "sdknoncore.vendor-four.example";

    // 核心表
    public static final String ANALYTICS_SERVER_CORE_SCHEME = "/collect/core";

    // 非核心表
    public static final String ANALYTICS_SERVER_NON_CORE_SCHEME = "/collect/noncore";

    // 表名
    public static final String ANALYTICS_SERVER_TYPE_CORE = "core";
    /**
     * Type labels that pair with the two paths above; the non-core label is "no_core" while the
     * path segment is "noncore", so neither string can stand in for the other.
     */
    public static final String ANALYTICS_SERVER_TYPE_NO_CORE = "no_core";

    // SDK版本号
    public static final String ANALYTICS_SDK_VERSION = "Android_FENLETIX_V1.0.2";
    /**
     * The two version strings differ only by the extra "_HW" segment and carry the same number, so
     * a version bump must touch both.
     */
    public static final String ANALYTICS_SDK_HW_VERSION = "Android_FENLETIX_HW_V1.0.2";

    // 上报状态码
    public static final int ANALYTICS_INIT_EVENT_SUCCESS = 1000;
    /**
     * Reporting result codes: 1000 for init, 1001 for a core event, 1002 for a non-core event.
     */
    public static final int ANALYTICS_CORE_EVENT_SUCCESS = 1001;
    public static final int ANALYTICS_NON_CORE_EVENT_SUCCESS = 1002;

    // 网络状态码
    public static final int ANALYTICS_NET_SUCCESS_CODE = 2000;       // 成功 http 200 code
    /**
     * Network outcome codes run 2000 to 2004; only 2001, 2003 and 2004 have a message string
     * below, and 2000 and 2002 have none.
     */
    public static final int ANALYTICS_NET_CODE_ERROR_CODE = 2001;    // http code ！= 200
    public static final int ANALYTICS_NET_CONNECTION_FAILED_CODE = 2002; // connection failed
    public static final int ANALYTICS_NET_STREAM_EXCEPTION_CODE = 2003;  // net io exception
    public static final int ANALYTICS_NET_CONNECTION_TIMEOUT_CODE = 2004;  // connection timeout

    /**
     * Messages for 2001 (response code error), 2003 (stream exception) and 2004 (connection
     * timeout), in that order.
     */
    public static final String ANALYTICS_NET_CODE_ERROR_MSG = "net response code error";
    public static final String ANALYTICS_NET_STREAM_EXCEPTION_MSG = "net io exception";
    public static final String ANALYTICS_NET_CONNECTION_TIMEOUT_MSG = "connect time out exception";


    // event code
    public static final int EVENT_LAUNCH_CODE = 100;
    /**
     * Event codes run contiguously from 100 to 108; EVENT_RESULT_CODE stands apart at 199, so a
     * new event code can take 109 without a clash.
     */
    public static final int EVENT_REGISTER_CODE = 101;
    public static final int EVENT_TOP_SDK_LOGIN_CODE = 102;
    public static final int EVENT_CREATE_ROLE_CODE = 103;
    public static final int EVENT_GAME_LOGIN_CODE = 104;
    public static final int EVENT_LEVEL_UP_CODE = 105;
    public static final int EVENT_CREATE_ORDER_CODE = 106;
    public static final int EVENT_PRE_CALL_CODE = 107;
    public static final int EVENT_GUIDE_CODE = 108;

    // result code
    public static final int EVENT_RESULT_CODE = 199;

    // pre result code
    public static final int EVENT_PRE_CHECK_PRIVACY_ONE_ID = 1;
    /**
     * Pre-event step ids run 1 to 33 with no gaps. Each id has a NAME constant with the same stem
     * below, for example EVENT_PRE_SKIP_CG_ID 4 and EVENT_PRE_SKIP_CG_NAME "skip_cg". Adding a
     * step needs both an ID and a NAME entry.
     */
    public static final int EVENT_PRE_INIT_SDK_ID = 2;
    public static final int EVENT_PRE_BEGIN_CG_ID = 3;
    public static final int EVENT_PRE_SKIP_CG_ID = 4;
    public static final int EVENT_PRE_CG_END_ID = 5;
    public static final int EVENT_PRE_BEGIN_CHECK_FILE_ID = 6;
    public static final int EVENT_PRE_FINISH_CHECK_FILE_ID = 7;
    public static final int EVENT_PRE_NO_UPDATE_ID = 8;
    public static final int EVENT_PRE_HAVE_UPDATE_ID = 9;
    public static final int EVENT_PRE_BEGIN_CDN_ADDRESS_ID = 10;
    public static final int EVENT_PRE_FINISH_CDN_ID = 11;
    public static final int EVENT_PRE_TIPS_UPDATE_ID = 12;
    public static final int EVENT_PRE_UPDATE_SUCCESS_ID = 13;
    public static final int EVENT_PRE_UPDATE_FAILED_ID = 14;
    public static final int EVENT_PRE_BEGIN_LOAD_RES_ID = 15;
    public static final int EVENT_PRE_FINISH_LOAD_RES_ID = 16;
    public static final int EVENT_PRE_CHECK_PRIVACY_TWO_ID = 17;
    public static final int EVENT_PRE_CLICK_LOGIN_BUTTON_ID = 18;
    public static final int EVENT_PRE_SHOW_PHONE_WINDOW_ID = 19;
    public static final int EVENT_PRE_CLOSE_PHONE_WINDOW_ID = 20;
    public static final int EVENT_PRE_INPUT_PHONE_NUMBER_ID = 21;
    public static final int EVENT_PRE_GET_VERIFY_CODE_ID = 22;
    public static final int EVENT_PRE_INPUT_VERIFY_CODE_ID = 23;
    public static final int EVENT_PRE_SHOW_REAL_NAME_ID = 24;
    public static final int EVENT_PRE_CLOSE_REAL_NAME_ID = 25;
    public static final int EVENT_PRE_INPUT_REAL_NAME_ID = 26;
    public static final int EVENT_PRE_REAL_NAME_SUCCESS_ID = 27;
    public static final int EVENT_PRE_REAL_NAME_FAILED_ID = 28;
    public static final int EVENT_PRE_LOGIN_SUCCESS_ID = 29;
    public static final int EVENT_PRE_LOGIN_FAILED_ID = 30;
    public static final int EVENT_PRE_SHOW_ANNOUNCE_ID = 31;
    public static final int EVENT_PRE_CLOSE_ANNOUNCE_ID = 32;
    public static final int EVENT_PRE_ENTER_GAME_ID = 33;
    // event

    public static final String EVENT_PRE_CHECK_PRIVACY_ONE_NAME = "chk_privacy_1";
    /**
     * Step names are lowercase snake_case labels matched to the ids above by stem, for example
     * EVENT_PRE_CHECK_PRIVACY_TWO_ID 17 pairs with "chk_privacy_2". Their spelling does not always
     * follow the constant name, as with "shut_mobile_window" for CLOSE_PHONE_WINDOW.
     */
    public static final String EVENT_PRE_INIT_SDK_NAME = "init_sdk";
    public static final String EVENT_PRE_BEGIN_CG_NAME = "begin_cg";
    public static final String EVENT_PRE_SKIP_CG_NAME = "skip_cg";
    public static final String EVENT_PRE_CG_END_NAME = "end_cg";
    public static final String EVENT_PRE_BEGIN_CHECK_FILE_NAME = "begin_local_file";
    public static final String EVENT_PRE_FINISH_CHECK_FILE_NAME = "end_local_file";
    public static final String EVENT_PRE_NO_UPDATE_NAME = "no_update_content";
    public static final String EVENT_PRE_HAVE_UPDATE_NAME = "yes_update_content";
    public static final String EVENT_PRE_BEGIN_CDN_ADDRESS_NAME = "begin_cdn";
    public static final String EVENT_PRE_FINISH_CDN_NAME = "suc_cdn";
    public static final String EVENT_PRE_TIPS_UPDATE_NAME = "tip_size_update";
    public static final String EVENT_PRE_UPDATE_SUCCESS_NAME = "update_suc";
    public static final String EVENT_PRE_UPDATE_FAILED_NAME = "update_fail";
    public static final String EVENT_PRE_BEGIN_LOAD_RES_NAME = "load_scene_resource";
    public static final String EVENT_PRE_FINISH_LOAD_RES_NAME = "load_scene_resource_suc";
    public static final String EVENT_PRE_CHECK_PRIVACY_TWO_NAME = "chk_privacy_2";
    public static final String EVENT_PRE_CLICK_LOGIN_BUTTON_NAME = "click_login_button";
    public static final String EVENT_PRE_SHOW_PHONE_WINDOW_NAME = "show_mobile_window";
    public static final String EVENT_PRE_CLOSE_PHONE_WINDOW_NAME = "shut_mobile_window";
    public static final String EVENT_PRE_INPUT_PHONE_NUMBER_NAME = "input_mobile";
    public static final String EVENT_PRE_GET_VERIFY_CODE_NAME = "click_verification_code";
    public static final String EVENT_PRE_INPUT_VERIFY_CODE_NAME = "input_verification_code";
    public static final String EVENT_PRE_SHOW_REAL_NAME_NAME = "show_realname_window";
    public static final String EVENT_PRE_CLOSE_REAL_NAME_NAME = "shut_realname_window";
    public static final String EVENT_PRE_INPUT_REAL_NAME_NAME = "input_realname";
    public static final String EVENT_PRE_REAL_NAME_SUCCESS_NAME = "realname_verification_suc";
    public static final String EVENT_PRE_REAL_NAME_FAILED_NAME = "realname_verification_fail";
    public static final String EVENT_PRE_LOGIN_SUCCESS_NAME = "login_suc";
    public static final String EVENT_PRE_LOGIN_FAILED_NAME = "login_fail";
    public static final String EVENT_PRE_SHOW_ANNOUNCE_NAME = "show_announcement";
    public static final String EVENT_PRE_CLOSE_ANNOUNCE_NAME = "shut_announcement";
    public static final String EVENT_PRE_ENTER_GAME_NAME = "click_enter_game";



    /**
     * The old device-id keys are spelled differently from the current ANALYTICS_SP_DEVICE_ID
     * "device_id", so a lookup by the current key does not find a value stored under either old
     * key.
     */
    public static final String ANALYTICS_OLD_CHINA_SP_DEVICE_ID = "pref.deviceid.key.bf";
    public static final String ANALYTICS_OLD_OTHER_SP_DEVICE_ID = "analyticshwsdk.deviceid";

    public static final String DEFAULT_ANDROID_ID = "9774d56d682e549c";

    public static final String DEFAULT_GAID = "00000000-0000-0000-0000-000000000000";

    /**
     * Four device-id strings grouped as illegal. Two entries reuse DEFAULT_ANDROID_ID and
     * DEFAULT_GAID, so changing either of those constants also changes this list.
     */
    public static final String[] ANALYTICS_ILLEGAL_DEVICE_ID = {"000000000unknown", "02:00:00:00:00:00", DEFAULT_ANDROID_ID, DEFAULT_GAID};

    /**
     * Old and current preference file names. Keys read from the old file must use the old key
     * names above (ANALYTICS_OLD_*_SP_DEVICE_ID).
     */
    public static final String ANALYTIC_OLD_SP_NAME = "resource_cfg";
    /**
     * The current preference file name; the keys that follow, from "device_id" to "oaid", belong
     * to this file, not to the old "resource_cfg" file.
     */
    public static final String ANALYTIC_SP_NAME = "gs_analytics";
    public static final String ANALYTICS_SP_DEVICE_ID = "device_id";
    public static final String ANALYTICS_SP_INSTALL_TIME = "install_time";
    public static final String ANALYTICS_SP_API_TIME = "api_time";
    public static final String ANALYTICS_SP_UUID_ID = "uuid";
    public static final String ANALYTICS_SP_OAID = "oaid";

    public static final long ANALYTICS_REFRESH_DATA_TIME = 30000;

    public static final String SDK_OS_NAME_ANDROID = "android";
    /**
     * The two OS names differ in case, lowercase "android" against capitalized "Harmony", so an
     * exact string comparison must use them as written.
     */
    public static final String SDK_OS_NAME_HARMONY = "Harmony";

    public static final String SDK_VALUE_UNKNOWN = "unknown";

    /**
     * Keys for the channel id and app id; EXCEPTION_NO_CHANNEL_ID and EXCEPTION_NO_APP_ID below
     * carry the messages for when these values are not obtained.
     */
    public static final String META_TOP_CHANNEL_ID = "top_analytics_channel_id";
    public static final String META_TOP_APP_ID = "top_analytics_app_id";

    /**
     * Key string "isAllResultEvent", in camelCase unlike the snake_case event field keys below.
     */
    public static final String IS_ALL_RESULT_EVENT = "isAllResultEvent";

    /**
     * Event field key strings. Most repeat their constant name in snake_case, but several do not:
     * EVENT_KEY_POWER is "zhanli", EVENT_KEY_STATE is "status", EVENT_KEY_PRODUCT_ID is
     * "product_ID" with capitals, and EVENT_KEY_REAL_SERVER is "realserver" with no underscore.
     * Keys match only when case and spelling are exact.
     */
    public static final String EVENT_KEY_EVENT_ID = "event_id";
    public static final String EVENT_KEY_EVENT_NAME = "event_name";
    public static final String EVENT_KEY_USER_ID = "user_id";
    public static final String EVENT_KEY_SERVER_ZONE = "server_zone";
    public static final String EVENT_KEY_SERVER = "server";
    public static final String EVENT_KEY_PRE_LEV = "pre_lev";
    public static final String EVENT_KEY_USER_LEV = "user_lev";
    public static final String EVENT_KEY_AMOUNT = "amount";
    public static final String EVENT_KEY_CURRENCY = "currency";
    public static final String EVENT_KEY_PAY_AMOUNT = "pay_amount";
    public static final String EVENT_KEY_PAY_CURRENCY = "pay_currency";
    public static final String EVENT_KEY_POWER = "zhanli";
    public static final String EVENT_KEY_ROLE_ID = "role_id";
    public static final String EVENT_KEY_ROLE_NAME = "role_name";
    public static final String EVENT_KEY_SKU = "sku";
    public static final String EVENT_KEY_APP_ORDER_ID = "app_order_id";
    public static final String EVENT_KEY_ORDER_ID = "order_id";
    public static final String EVENT_KEY_STATE = "status";
    public static final String EVENT_KEY_PRODUCT_ID = "product_ID";
    public static final String EVENT_KEY_PRODUCT_NAME = "product_name";
    public static final String EVENT_KEY_RECHARGE_CHANNEL = "recharge_channel";
    public static final String EVENT_KEY_STEP_ID = "step_id";
    public static final String EVENT_KEY_STEP_NAME = "step_name";
    public static final String EVENT_KEY_CLUB_ID = "club_id";
    public static final String EVENT_KEY_VIP_LEV = "vip_lev";
    public static final String EVENT_KEY_PRE_VIP_LEV = "pre_vip_lev";
    public static final String EVENT_KEY_GOLD = "gold";
    /**
     * Numbered gold keys "gold1" to "gold3" sit beside the plain "gold" key as four separate
     * fields.
     */
    public static final String EVENT_KEY_GOLD_ONE = "gold1";
    public static final String EVENT_KEY_GOLD_TWO = "gold2";
    public static final String EVENT_KEY_GOLD_THREE = "gold3";
    public static final String EVENT_KEY_YOKA_ID = "yoka_id";
    public static final String EVENT_KEY_IS_SUCCESS = "is_success";
    public static final String EVENT_KEY_USER_TYPE = "user_type";
    public static final String EVENT_KEY_PARAMETERS = "parameters";
    public static final String EVENT_KEY_REAL_SERVER = "realserver";
    /**
     * Zone values "in_china" and "out_china", two plain strings for telling the regions apart.
     */
    public static final String IN_CHINA_ZONE = "in_china";
    public static final String OUT_CHINA_ZONE = "out_china";
    // 错误信息
    public static final String EXCEPTION_NO_CHANNEL_ID = "not get channel id exception";
    /**
     * Error message strings for a missing channel id, a missing app id and use before init.
     */
    public static final String EXCEPTION_NO_APP_ID = "not get app id exception";
    public static final String EXCEPTION_NO_INIT = "no init exception";

}
