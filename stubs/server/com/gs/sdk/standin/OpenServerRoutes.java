/*
 * Stand-in for the open-server (area/server list) server: POST /sdk/getareaidlist,
 * /sdk/getserverlist (a_id, p_num, p_size), /sdk/getrecommendlist and /sdk/getdefaultserver
 * with a form body (a GET with the same query parameters is answered alike). The sign is checked
 * as OpenServerSdk makes it: sha512 lower hex of the sorted "key=value" pairs joined with nothing,
 * followed by OPEN_SERVER_SECRET (read from the manifest); a wrong one gets code 1001. Lists come
 * from the areas and servers below.
 */
package com.gs.sdk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class OpenServerRoutes {
    /** Areas: a_id, name. */
    private static final Object[][] AREAS = {{1, "East"}, {2, "West"}};
    /** Servers: srv_id, a_id, name, recommended. */
    private static final Object[][] SERVERS = {
            {101, 1, "East 1", false}, {102, 1, "East 2", false}, {103, 1, "East 3", false},
            {104, 1, "East 4", false}, {105, 1, "East 5", true},
            {201, 2, "West 1", false}, {202, 2, "West 2", true},
    };
    private static final int DEFAULT_PAGE_SIZE = 10;

    public static void register(StandInServer server) {
        final String secret = manifestMetaData("OPEN_SERVER_SECRET");
        server.route("/sdk/getareaidlist", (request, body) -> answer(request, body, secret, "areas"));
        server.route("/sdk/getserverlist", (request, body) -> answer(request, body, secret, "servers"));
        server.route("/sdk/getrecommendlist", (request, body) -> answer(request, body, secret, "recommend"));
        server.route("/sdk/getdefaultserver", (request, body) -> answer(request, body, secret, "default"));
    }

    private static MockResponse answer(RecordedRequest request, String body, String secret, String what) throws Exception {
        Map<String, String> params = form("GET".equals(request.getMethod()) ? request.getRequestUrl().encodedQuery() : body);
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signed.append(entry.getKey()).append('=').append(entry.getValue());
        }
        JsonObject reply = new JsonObject();
        if (!sha512(signed + secret).equals(sign)) {
            reply.addProperty("code", 1001);
            reply.addProperty("message", "sign error");
        } else if ("areas".equals(what)) {
            JsonArray list = new JsonArray();
            for (Object[] area : AREAS) {
                JsonObject item = new JsonObject();
                item.addProperty("a_id", (Integer) area[0]);
                item.addProperty("name", (String) area[1]);
                list.add(item);
            }
            ok(reply).add("list", list);
        } else if ("servers".equals(what)) {
            serverPage(reply, params);
        } else if ("recommend".equals(what)) {
            JsonArray list = new JsonArray();
            for (Object[] srv : SERVERS) {
                if ((Boolean) srv[3]) {
                    list.add(server(srv));
                }
            }
            ok(reply).add("srv_list", list);
        } else {
            // The default server is the newest recommended one.
            Object[] newest = null;
            for (Object[] srv : SERVERS) {
                if ((Boolean) srv[3] && (newest == null || (Integer) srv[0] > (Integer) newest[0])) {
                    newest = srv;
                }
            }
            ok(reply).add("server", server(newest));
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString());
    }

    /** One page (p_num from 1, p_size) of the servers of area a_id. */
    private static void serverPage(JsonObject reply, Map<String, String> params) {
        if (!params.containsKey("a_id")) {
            reply.addProperty("code", 1002);
            reply.addProperty("message", "a_id is missing");
            return;
        }
        int areaId = Integer.parseInt(params.get("a_id"));
        int page = params.containsKey("p_num") ? Integer.parseInt(params.get("p_num")) : 1;
        int size = params.containsKey("p_size") ? Integer.parseInt(params.get("p_size")) : DEFAULT_PAGE_SIZE;
        List<Object[]> inArea = new ArrayList<>();
        for (Object[] srv : SERVERS) {
            if ((Integer) srv[1] == areaId) {
                inArea.add(srv);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, inArea.size()); i++) {
            list.add(server(inArea.get(i)));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("p_num", page);
        pageInfo.addProperty("p_size", size);
        pageInfo.addProperty("total", inArea.size());
        pageInfo.addProperty("total_page", (inArea.size() + size - 1) / size);
        ok(reply).add("p_info", pageInfo);
        reply.add("srv_list", list);
    }

    private static JsonObject ok(JsonObject reply) {
        reply.addProperty("code", 0);
        reply.addProperty("message", "success");
        return reply;
    }

    private static JsonObject server(Object[] srv) {
        JsonObject item = new JsonObject();
        item.addProperty("srv_id", String.valueOf(srv[0]));
        item.addProperty("a_id", (Integer) srv[1]);
        item.addProperty("name", (String) srv[2]);
        return item;
    }

    /** Form or query text to its decoded pairs, sorted by key. */
    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> params = new TreeMap<>();
        if (text == null) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String manifestMetaData(String name) {
        try {
            String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("android:name=\"" + name + "\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
            return m.find() ? m.group(1) : "";
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + name + " from src/main/AndroidManifest.xml", e);
        }
    }
}
