/*
 * Stand-in for the analytics collector (Dobest analytics): POST /android/{appId} on the https port.
 * The body is the text of a JSON array of flat event records (base_info, "$..." event keys and
 * extra_info spliced together). Each accepted record is kept so a test can read it back through
 * received().
 */
package com.gs.sdk.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

public class CollectorRoutes {
    private static final String PREFIX = "/android/";
    private static final List<JsonObject> records = new ArrayList<>();
    private static final AtomicLong requests = new AtomicLong();

    public static void register(StandInServer server) {
        server.route(PREFIX, (request, body) -> {
            long start = System.currentTimeMillis();
            String appId = request.getPath().substring(PREFIX.length()).split("[?/]")[0];
            String requestId = appId + "-" + requests.incrementAndGet();
            JsonArray batch;
            try {
                batch = JsonParser.parseString(body).getAsJsonArray();
            } catch (RuntimeException e) {
                return answer(400, 1, "body is not a JSON array: " + e.getMessage(), start, requestId);
            }
            if (!"POST".equals(request.getMethod()) || appId.isEmpty()) {
                return answer(400, 1, "POST /android/{appId} expected", start, requestId);
            }
            List<JsonObject> accepted = new ArrayList<>();
            for (JsonElement element : batch) {
                JsonObject record = element.getAsJsonObject();
                // Every record names the app it belongs to; it must be the app in the path.
                if (!record.has("app_id") || !appId.equals(record.get("app_id").getAsString())) {
                    return answer(200, 1, "record of app " + record.get("app_id") + " sent to app " + appId, start, requestId);
                }
                accepted.add(record);
            }
            synchronized (records) {
                records.addAll(accepted);
            }
            return answer(200, 0, "received " + accepted.size() + " events", start, requestId);
        });
    }

    private static MockResponse answer(int status, int result, String msg, long start, String requestId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("msg", msg);
        answer.addProperty("took", System.currentTimeMillis() - start);
        answer.addProperty("requestId", requestId);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json")
                .setBody(answer.toString());
    }

    /** The records received so far, oldest first. */
    public static List<JsonObject> received() {
        synchronized (records) {
            return Collections.unmodifiableList(new ArrayList<>(records));
        }
    }
}
