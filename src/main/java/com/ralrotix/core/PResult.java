/*
 * Pairs an integer code with a message for a failed call. The constants are grouped by range:
 * 20000–20004 for general failures and cancellations, 201xx for Facebook, 20201 for Twitter, 203xx
 * for Google sign-in, 204xx for Google billing and 205xx for LINE. create builds a fresh object
 * for any other code.
 */
package com.ralrotix.core;

/**
 * Result of a channel SDK call that did not succeed: a code and a message. The constants are the
 * SDK's own codes; server statuses and local codes (1078, 9404) are wrapped with create.
 */
public class PResult {
    /**
     * Only the code is final. Callers branch on it, so a constant's number must not change or be
     * reused across groups.
     */
    public final int code;
    /**
     * Not final, and the constants are single shared instances. A message set on one of them
     * therefore shows wherever that constant is used later.
     */
    public String message;

    /**
     * General outcomes: a plain failure, a network request failure (which every email request
     * reports on onFailed) and three user cancellations.
     */
    public final static PResult ERROR_CODE_DEFAULT_FAILED = new PResult(20000, "操作失败");
    public final static PResult ERROR_CODE_NET_REQUEST = new PResult(20001, "网络请求失败");
    public final static PResult ERROR_CODE_BIND_CANCEL = new PResult(20002, "绑定账号取消");
    public final static PResult ERROR_CODE_PAY_CANCEL = new PResult(20003, "支付取消");
    public final static PResult ERROR_CODE_SWITCH_CANCEL = new PResult(20004, "切换账号取消");

    /**
     * Third-party sign-in failures: two Facebook codes for cancel and failure, and one Twitter
     * code.
     */
    public final static PResult ERROR_CODE_FACEBOOK_AUTH_CANCEL = new PResult(20101, "Facebook授权取消");
    public final static PResult ERROR_CODE_FACEBOOK_AUTH_FAILED = new PResult(20102, "Facebook授权失败");
    public final static PResult ERROR_CODE_TWITTER_AUTH_FAILED = new PResult(20201, "Twitter授权失败");

    /**
     * Google sign-in failures take 20301 to 20314, one code per failure kind, from an unusable
     * account to a timeout.
     */
    public final static PResult ERROR_CODE_GOOGLE_AUTH_ACCOUNT_UNVALIBALE = new PResult(20301, "Google账号不可用");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_API_NOT_CONNECTED = new PResult(20302, "Google API未连接");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_CACEL = new PResult(20303, "Google授权取消");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_DEAD_CLIENT = new PResult(20304, "Google客户端已失效");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_DEVELOPER_ERROR = new PResult(20305, "Google配置错误");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_ERROR = new PResult(20306, "Google授权失败");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_INTERNAL_ERROR = new PResult(20307, "Google内部错误");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_INTERRUPTED = new PResult(20308, "Google授权中断");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_NETWORK_ERROR = new PResult(20309, "Google网络错误");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_RESIGNIN = new PResult(20310, "Google需要重新登录");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_RESOLUTION_REQUIRED = new PResult(20311, "Google需要用户处理");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_SERIVCE_UNVALIBALE = new PResult(20312, "Google服务不可用");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_SERVICE_UPDATE = new PResult(20313, "Google服务需要更新");
    public final static PResult ERROR_CODE_GOOGLE_AUTH_TIMEOUT = new PResult(20314, "Google授权超时");

    /**
     * Google billing failures take 20401 to 20411, in the same order as the failure kinds named
     * below.
     */
    public final static PResult ERROR_CODE_GOOGLE_PAY_BILLING_UNAVAILABLE = new PResult(20401, "Google支付不可用");
    public final static PResult ERROR_CODE_GOOGLE_PAY_DEVELOPER_ERROR = new PResult(20402, "Google支付配置错误");
    public final static PResult ERROR_CODE_GOOGLE_PAY_ERROR = new PResult(20403, "Google支付失败");
    public final static PResult ERROR_CODE_GOOGLE_PAY_FEATURE_NOT_SUPPORTED = new PResult(20404, "Google支付功能不支持");
    public final static PResult ERROR_CODE_GOOGLE_PAY_ITEM_ALREADY_OWNED = new PResult(20405, "商品已拥有");
    public final static PResult ERROR_CODE_GOOGLE_PAY_ITEM_NOT_OWNED = new PResult(20406, "商品未拥有");
    public final static PResult ERROR_CODE_GOOGLE_PAY_ITEM_UNAVAILABLE = new PResult(20407, "商品不可用");
    public final static PResult ERROR_CODE_GOOGLE_PAY_SERVICE_DISCONNECTED = new PResult(20408, "Google支付服务已断开");
    public final static PResult ERROR_CODE_GOOGLE_PAY_SERVICE_TIMEOUT = new PResult(20409, "Google支付服务超时");
    public final static PResult ERROR_CODE_GOOGLE_PAY_SERVICE_UNAVAILABLE = new PResult(20410, "Google支付服务不可用");
    public final static PResult ERROR_CODE_GOOGLE_PAY_USER_CANCELED = new PResult(20411, "Google支付取消");

    /**
     * LINE sign-in failures take 20501 to 20506.
     */
    public final static PResult ERROR_CODE_LINE_AUTHENTICATION_AGENT_ERROR = new PResult(20501, "LINE认证代理错误");
    public final static PResult ERROR_CODE_LINE_AUTH_FAILE = new PResult(20502, "LINE授权失败");
    public final static PResult ERROR_CODE_LINE_CANCEL = new PResult(20503, "LINE授权取消");
    public final static PResult ERROR_CODE_LINE_INTERNAL_ERROR = new PResult(20504, "LINE内部错误");
    public final static PResult ERROR_CODE_LINE_NETWORK_ERROR = new PResult(20505, "LINE网络错误");
    public final static PResult ERROR_CODE_LINE_SERVER_ERROR = new PResult(20506, "LINE服务器错误");

    /**
     * Stores both values as given, with no range check, so any int, including a server status, is
     * accepted.
     */
    public PResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Makes a new object on every call instead of reusing a constant. For example,
     * EmailRequestService turns server status 1078 into PResult(1078, text for 1078) without
     * touching the shared constants.
     */
    public static PResult create(int code, String message) {
        return new PResult(code, message);
    }
}
