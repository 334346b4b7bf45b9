/*
 * Stand-in for the channel (ralrotix) server at ipUrl http://127.0.0.1:18080/sdk.php/ : requests
 * are Base64 JSON with md5_sign (values sorted by key, joined, + SIGN_KEY, MD5), answers are Base64
 * JSON. Accounts, tokens and third-party bindings live in memory; every answer is computed from
 * the request and that data.
 */
package com.gs.sdk.standin;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

public class ChannelRoutes {
    /** The game's sign key; the SDK gets the same value as InitContent's signKey. */
    public static final String SIGN_KEY = "standin-channel-key";
    /** The sign-in options this game enables (1039) and those that cannot be bound anew. */
    static final String AUTH_CONFIG = "gp|pgs|fc|tw|ln|email|code";
    static final String DENY_BIND_CONFIG = "code";

    static final int OK = 200;
    static final int SIGN_ERROR = 4001;
    static final int TOKEN_INVALID = 4002;
    static final int BOUND_ELSEWHERE = 4003;
    static final int NOT_BOUND = 4004;
    static final int NO_USER = 4005;
    static final int MISSING_PARAM = 4006;
    static final int WRONG_CODE = 4007;
    static final int PURCHASE_INVALID = 4008;
    static final int TRADE_UNKNOWN = 4009;

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();   // by account name
    private static final Map<String, Account> USERS = new HashMap<>();      // by user_id
    private static final Map<String, Account> BINDINGS = new HashMap<>();   // by login_type:openid
    private static final Map<String, Account> CODES = new HashMap<>();      // by transfer code
    private static final Set<String> MAILED = new HashSet<>();              // emails sent a code
    private static int nextUserId = 10001;
    private static final Map<String, String> TRADES = new HashMap<>();     // unpaid out_trade_no -> user_id
    private static int nextTrade = 1;

    static class Account {
        String userId;
        String account;
        String token;
        String loginType;
        String codePasswd;
        final Map<String, String> bound = new TreeMap<>();                 // login_type -> openid
    }

    public static void register(StandInServer server) {
        server.route("/sdk.php/", (request, body) -> {
            String path = request.getPath() == null ? "" : request.getPath().split("\\?")[0];
            String api = path.substring("/sdk.php/".length()).replace("/lang/1", "").toLowerCase(Locale.ROOT);
            JsonObject answer = answer(api, body);
            if (answer == null) {
                return new MockResponse().setResponseCode(404).setBody("no channel api " + api);
            }
            return new MockResponse().setBody(Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)));
        });
        // 1059 sits beside sdk.php (ipUrl without "sdk.php"): for ipUrl ".../sdk.php/" the path starts with "//".
        server.route("//callback.php/Notify2/google_pay_callback", (request, body) ->
                new MockResponse().setBody(Base64.getEncoder().encodeToString(googlePayCallback(body).toString().getBytes(StandardCharsets.UTF_8))));
    }

    static synchronized JsonObject answer(String api, String body) {
        Map<String, String> p = signedParams(body);
        if (p == null) {
            return status(SIGN_ERROR, "wrong md5_sign");
        }
        switch (api) {
            case "user/thirdparty":
                JsonObject channels = status(OK, "");
                channels.addProperty("config", AUTH_CONFIG);
                channels.addProperty("deny_bind_config", DENY_BIND_CONFIG);
                return channels;
            case "user/get_pay_server":
                JsonObject pay = status(OK, "");
                for (String flag : new String[]{"wx_game", "zfb_game", "jby_game", "jft_game", "am_game", "hw_game", "onestore_game"}) {
                    pay.addProperty(flag, 0);
                }
                pay.addProperty("gp_game", 1);
                return pay;
            case "pay/google_pay":
                return googlePay(p);
            case "base/getalllangconfig":
                return langConfig();
            case "user/auto_login":
                Account saved = ACCOUNTS.get(p.get("account"));
                if (saved == null || !saved.token.equals(p.get("token"))) {
                    return status(TOKEN_INVALID, "account or token not valid");
                }
                return loginContent(saved, saved.loginType);
            case "user/oauth_login":
                return oauthLogin(p);
            case "user/unbind_third_login":
                return unbind(p);
            case "user/bind_third_list":
                Account user = USERS.get(p.get("user_id"));
                if (user == null) {
                    return status(NO_USER, "no such user");
                }
                JsonObject list = status(OK, "");
                list.addProperty("list", String.join("|", user.bound.keySet()));
                list.addProperty("count", user.bound.size());
                return list;
            case "user/code_gen":
                Account owner = ACCOUNTS.get(p.get("account"));
                if (owner == null || !owner.token.equals(p.get("token"))) {
                    return status(TOKEN_INVALID, "account or token not valid");
                }
                if (isEmpty(p.get("code_passwd"))) {
                    return status(MISSING_PARAM, "code_passwd missing");
                }
                JsonObject code = status(OK, "");
                String transferCode = md5(owner.account).substring(0, 10).toUpperCase(Locale.ROOT);
                owner.codePasswd = p.get("code_passwd");
                CODES.put(transferCode, owner);
                code.addProperty("code", transferCode);
                return code;
            case "user/code_login":
                return transferCode(p);
            case "user/send_email":
            case "user/user_email_login":
            case "user/user_email_bind":
                return email(api, p);
            default:
                return null;
        }
    }

    /** Guest sign-in (login_type yk), binding (bind_option 1) or sign-in with a third-party id. */
    private static JsonObject oauthLogin(Map<String, String> p) {
        String type = p.get("login_type");
        if ("yk".equals(type)) {
            return loginContent(newAccount(type), type);
        }
        String openid = p.get("openid");
        if (isEmpty(type) || isEmpty(openid)) {
            return status(MISSING_PARAM, "login_type and openid needed");
        }
        try {
            if (p.containsKey("bind_user_info")) {
                new Gson().getAdapter(JsonObject.class).fromJson(p.get("bind_user_info"));
            }
        } catch (IOException | RuntimeException e) {
            return status(MISSING_PARAM, "bind_user_info is not a JSON object");
        }
        String key = type + ":" + openid;
        Account holder = BINDINGS.get(key);
        if ("1".equals(p.get("bind_option"))) {
            Account user = USERS.get(p.get("bind_user_id"));
            if (user == null) {
                return status(NO_USER, "no such user");
            }
            if (holder != null && holder != user) {
                return status(BOUND_ELSEWHERE, "bound to another account");
            }
            bind(user, type, openid);
            return status(OK, "bound");
        }
        if (holder == null) {
            holder = newAccount(type);
            bind(holder, type, openid);
        }
        return loginContent(holder, type);
    }

    /** The code an email "receives" from send_email: six digits derived from the address. */
    public static String emailCode(String email) {
        return String.format(Locale.ROOT, "%06d", new BigInteger(md5("mail:" + email), 16).mod(BigInteger.valueOf(1000000)));
    }

    /** send_email "mails" the code; login and bind check it, then work as the third-party login_type email. */
    private static JsonObject email(String api, Map<String, String> p) {
        String email = p.get("email");
        if (isEmpty(email)) {
            return status(MISSING_PARAM, "email missing");
        }
        if (api.equals("user/send_email")) {
            MAILED.add(email);
            return status(OK, "sent");
        }
        if (!MAILED.contains(email) || !emailCode(email).equals(p.get("code"))) {
            return status(WRONG_CODE, "wrong email code");
        }
        p.put("login_type", "email");
        p.put("openid", email);
        if (api.equals("user/user_email_bind")) {
            Account user = ACCOUNTS.get(p.get("account"));
            if (user == null || !user.token.equals(p.get("token"))) {
                return status(TOKEN_INVALID, "account or token not valid");
            }
            p.put("bind_option", "1");
            p.put("bind_user_id", user.userId);
        }
        return oauthLogin(p);
    }

    /** code_login: the account of a transfer code and its password. */
    private static JsonObject transferCode(Map<String, String> p) {
        Account owner = CODES.get(p.get("code"));
        if (owner == null || !owner.codePasswd.equals(p.get("code_passwd"))) {
            return status(WRONG_CODE, "wrong transfer code or password");
        }
        return loginContent(owner, "code");
    }

    private static JsonObject unbind(Map<String, String> p) {
        Account user = USERS.get(p.get("user_id"));
        if (user == null || !user.token.equals(p.get("token"))) {
            return status(TOKEN_INVALID, "user or token not valid");
        }
        String type = p.get("login_type");
        String openid = user.bound.get(type);
        if (openid == null || !openid.equals(p.get("openid"))) {
            return status(NOT_BOUND, "not bound");
        }
        user.bound.remove(type);
        BINDINGS.remove(type + ":" + openid);
        return status(OK, "unbound");
    }

    private static Account newAccount(String loginType) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.account = loginType + account.userId;
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.loginType = loginType;
        ACCOUNTS.put(account.account, account);
        USERS.put(account.userId, account);
        return account;
    }

    private static void bind(Account user, String type, String openid) {
        String old = user.bound.put(type, openid);
        if (old != null) {
            BINDINGS.remove(type + ":" + old);
        }
        BINDINGS.put(type + ":" + openid, user);
    }

    private static JsonObject loginContent(Account account, String loginType) {
        JsonObject login = status(OK, "");
        login.addProperty("account", account.account);
        login.addProperty("token", account.token);
        login.addProperty("user_id", account.userId);
        login.addProperty("login_type", loginType);
        login.addProperty("password", "");
        login.addProperty("is_platform", "0");
        login.add("small_list", new JsonArray());
        return login;
    }

    /** 1058: a Google Play order of a signed-in user; its trade number comes from the order. */
    private static JsonObject googlePay(Map<String, String> p) {
        Account user = USERS.get(p.get("user_id"));
        if (user == null || !user.account.equals(p.get("account"))) {
            return status(NO_USER, "no such user");
        }
        if (isEmpty(p.get("title")) || isEmpty(p.get("price"))) {
            return status(MISSING_PARAM, "title and price needed");
        }
        String tradeNo = String.format(Locale.ROOT, "GP%s%06d", user.userId, nextTrade++)
                + md5(p.get("title") + p.get("price") + p.get("extend")).substring(0, 8);
        TRADES.put(tradeNo, user.userId);
        JsonObject order = status(OK, "");
        order.addProperty("out_trade_no", tradeNo);
        return order;
    }

    /**
     * 1059: the purchase data must carry the store's signature and the product paid for, and
     * developerPayload must be an unpaid trade number issued to this user; it is then paid.
     */
    static synchronized JsonObject googlePayCallback(String body) {
        Map<String, String> p = signedParams(body);
        if (p == null) {
            return status(SIGN_ERROR, "wrong md5_sign");
        }
        String data = p.get("purchaseData");
        if (!storeSigned(data, p.get("dataSignature"))) {
            return status(PURCHASE_INVALID, "purchase not signed by the store");
        }
        JsonObject purchase = JsonParser.parseString(data).getAsJsonObject();
        if (!purchase.get("productId").getAsString().equals(p.get("product_id")) || purchase.get("purchaseState").getAsInt() != 0) {
            return status(PURCHASE_INVALID, "not a paid purchase of this product");
        }
        String tradeNo = p.get("developerPayload");
        if (tradeNo == null || p.get("user_id") == null || !p.get("user_id").equals(TRADES.get(tradeNo))) {
            return status(TRADE_UNKNOWN, "no unpaid order with this trade number");
        }
        TRADES.remove(tradeNo);
        return status(OK, "paid");
    }

    /** Whether the signature is the store's (BillingClient.getLicenseKey, SHA1withRSA) over the data. */
    private static boolean storeSigned(String data, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(BillingClient.getLicenseKey()))));
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** The status texts by code and language key (getResponseContent). */
    private static JsonObject langConfig() {
        String[][] texts = {
                {"4001", "Wrong signature", "签名错误"},
                {"4002", "Please sign in again", "请重新登录"},
                {"4003", "This account is bound to another game account", "该账号已绑定其他游戏账号"},
                {"4004", "This account is not bound", "该账号未绑定"},
                {"4005", "No such user", "用户不存在"},
                {"4006", "Missing parameter", "缺少参数"},
                {"4007", "Wrong code", "验证码错误"},
        };
        JsonObject config = new JsonObject();
        for (String[] text : texts) {
            JsonObject byLang = new JsonObject();
            byLang.addProperty("en", text[1]);
            byLang.addProperty("zh", text[2]);
            config.add(text[0], byLang);
        }
        JsonObject data = new JsonObject();
        data.add("langConfig", config);
        JsonObject answer = status(OK, "");
        answer.add("data", data);
        return answer;
    }

    /** The request's params when its md5_sign is right, else null. */
    static Map<String, String> signedParams(String body) {
        Map<String, String> params = new TreeMap<>();
        try {
            String json = new String(Base64.getMimeDecoder().decode(body.trim()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (RuntimeException e) {
            return null;
        }
        String sign = params.remove("md5_sign");
        StringBuilder values = new StringBuilder();
        for (String value : params.values()) {
            values.append(value);
        }
        return md5(values.toString().trim() + SIGN_KEY).equals(sign) ? params : null;
    }

    private static JsonObject status(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
