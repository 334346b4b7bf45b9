/*
 * Stand-in for the GS side's servers: the login check (/v2/login, /onesdk/login), order creation
 * (/v2/createOrder), the admin server's plugin activation (/admin/client/plugin_activate) and
 * OneID (/dvfp/oneid). Each signature is checked the way the client makes it, with the client's
 * own keys (GS_APPKEY from assets/sdk_config.properties, GSPluginActivateUtils.APP_CLIENT_KEY,
 * OneId.ONEID_SECRET); a wrong one gets a non-zero code. Answers are computed from the request.
 */
package com.gs.sdk.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gs.sdk.net.GSPluginActivateUtils;
import com.gs.sdk.oneid.OneId;
import com.gs.sdk.utils.Utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class GsRoutes {
    private static final Map<String, RecordedRequest> lastRequests = new ConcurrentHashMap<>();
    private static final Set<String> knownUsers = ConcurrentHashMap.newKeySet();
    private static final AtomicLong orderSequence = new AtomicLong();

    public static void register(StandInServer server) {
        final String appKey = config().getProperty("GS_APPKEY");
        final String clientKey = appClientKey();
        server.route("/v2/login", (request, body) -> answer(request, login(body, appKey, false)));
        server.route("/onesdk/login", (request, body) -> answer(request, login(body, appKey, true)));
        server.route("/v2/createOrder", (request, body) -> answer(request, createOrder(body, appKey)));
        server.route("/admin/client/plugin_activate", (request, body) -> answer(request, activate(body, clientKey)));
        server.route("/dvfp/oneid", (request, body) -> answer(request, oneId(body)));
    }

    /** The last request that reached a route (headers only: its body has been read). */
    public static RecordedRequest lastRequest(String route) {
        return lastRequests.get(route);
    }

    private static MockResponse answer(RecordedRequest request, JsonObject reply) {
        String path = request.getPath();
        lastRequests.put(path.contains("?") ? path.substring(0, path.indexOf('?')) : path, request);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString());
    }

    /**
     * Login check. The extension is the channel's login answer as JSON; its user_id is the user
     * (account, when present, the user name). A user seen for the first time is new (userType 1).
     */
    private static JsonObject login(String body, String appKey, boolean newFormat) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!md5(sortedPairs(request) + appKey).equals(text(request, "sign"))) {
            return failure(1001, "sign error");
        }
        JsonObject channel;
        try {
            channel = JsonParser.parseString(text(request, "extension")).getAsJsonObject();
        } catch (RuntimeException e) {
            return failure(1002, "extension is not the channel's login answer");
        }
        String userId = text(channel, "user_id");
        if (userId.isEmpty()) {
            return failure(1003, "channel extension has no user_id");
        }
        String userName = text(channel, "account").isEmpty() ? userId : text(channel, "account");
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("userName", userName);
        user.addProperty("userNick", userName);
        user.addProperty("sign", md5("userId=" + userId + "timestamp=" + text(request, "timestamp") + appKey));
        user.addProperty("extension", text(request, "extension"));
        JsonObject reply = success();
        if (newFormat) {
            reply.addProperty("dataType", 0);
            reply.add("data", user);
            return reply;
        }
        JsonObject data = new JsonObject();
        data.addProperty("dataType", 0);
        data.addProperty("userType", knownUsers.add(userId) ? 1 : 0);
        data.addProperty("channelId", Integer.parseInt(text(request, "channelId")));
        data.add("gsData", user);
        reply.add("data", data);
        return reply;
    }

    /** Order: the order id is made from the app, the user and the order's own sign. */
    private static JsonObject createOrder(String body, String appKey) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!md5(sortedPairs(request) + appKey).equals(text(request, "sign"))) {
            return failure(1001, "sign error");
        }
        if (text(request, "userId").isEmpty()) {
            return failure(2001, "no user");
        }
        String orderId = text(request, "appId") + orderSequence.incrementAndGet()
                + md5(text(request, "userId") + text(request, "sign")).substring(0, 12);
        String notifyUrl = "null".equals(text(request, "notifyUrl")) ? "" : text(request, "notifyUrl");
        JsonObject extension = new JsonObject();
        extension.addProperty("orderId", orderId);
        extension.addProperty("userId", text(request, "userId"));
        extension.addProperty("productId", text(request, "productId"));
        extension.addProperty("productPrice", text(request, "productPrice"));
        extension.addProperty("currency", text(request, "currency"));
        extension.addProperty("notifyUrl", notifyUrl);
        JsonObject data = new JsonObject();
        data.addProperty("orderID", orderId);
        data.addProperty("notifyUrl", notifyUrl);
        data.addProperty("extension", extension.toString());
        JsonObject reply = success();
        reply.add("data", data);
        return reply;
    }

    /** Plugin activation: signed in the client's fixed order, joined with '&'. */
    private static JsonObject activate(String body, String clientKey) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String signed = "app_id=" + text(request, "app_id") + "&plugin_type_id=" + text(request, "plugin_type_id")
                + "&system=" + text(request, "system") + "&is_activate=" + text(request, "is_activate");
        if (!md5(signed + clientKey).equals(text(request, "sign"))) {
            return failure(1001, "sign error");
        }
        return success();
    }

    /** OneID: s_oneid is made from the device facts, so one device always gets the same one. */
    private static JsonObject oneId(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!Utils.encrypt(sortedPairs(request) + OneId.ONEID_SECRET, "SHA-512").equals(text(request, "sign"))) {
            return failure(1001, "sign error");
        }
        String device = text(request, "android_id") + text(request, "oaid") + text(request, "gaid")
                + text(request, "device_model") + text(request, "build_id");
        JsonObject data = new JsonObject();
        data.addProperty("s_oneid", "S" + md5(device));
        JsonObject reply = success();
        reply.add("data", data);
        return reply;
    }

    /** Keys sorted, "key=value" joined with nothing between, the sign itself left out. */
    private static String sortedPairs(JsonObject request) {
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : new TreeMap<>(request.asMap()).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                pairs.append(entry.getKey()).append('=').append(text(request, entry.getKey()));
            }
        }
        return pairs.toString();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        return reply;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", message);
        return reply;
    }

    private static String md5(String text) {
        return Utils.encrypt(text, "MD5");
    }

    /** The game's sdk_config.properties: the same GS_APPKEY the client signs with. */
    private static Properties config() {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/sdk_config.properties")) {
            config.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("run from the project root: " + e);
        }
        return config;
    }

    /** The client's APP_CLIENT_KEY, read from GSPluginActivateUtils itself. */
    private static String appClientKey() {
        try {
            Field field = GSPluginActivateUtils.class.getDeclaredField("APP_CLIENT_KEY");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
