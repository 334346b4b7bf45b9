/*
 * Converts objects to and from JSON through one Gson instance built when the class loads. Two type
 * adapters let org.json values sit inside objects Gson handles. On write, the value's JSON text is
 * spliced in unescaped; on read, Gson parses the subtree and org.json parses it again. Because
 * fromJson logs and swallows every exception, a null result can mean either missing input or bad
 * input.
 */
package com.gs.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * JSON helpers on one shared Gson with its defaults (objects read into a raw Map come back as
 * LinkedTreeMap, numbers as Double, lenient parsing). org.json's JSONObject and JSONArray are read
 * and written as the JSON they hold. fromJson gives null for empty or unparsable input.
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, new OrgJsonAdapter<JSONObject>() {
                @Override
                JSONObject parse(String json) throws JSONException {
                    return new JSONObject(json);
                }
            }.nullSafe())
            .registerTypeAdapter(JSONArray.class, new OrgJsonAdapter<JSONArray>() {
                @Override
                JSONArray parse(String json) throws JSONException {
                    return new JSONArray(json);
                }
            }.nullSafe())
            .create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Only null and "" return early; whitespace-only text still goes to Gson.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            // Logged under the SDK tag, then null is returned; for example, "{" read as a Map
            // gives null.
            LogUtils.d("GsonUtils fromJson failed: " + e.getMessage());
            return null;
        }
    }

    private abstract static class OrgJsonAdapter<T> extends TypeAdapter<T> {
        abstract T parse(String json) throws JSONException;

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // jsonValue copies the text as-is, so this relies on toString giving the value's JSON
            // text.
            out.jsonValue(value.toString());
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // The whole subtree is consumed first, which leaves the reader just past it, and its
            // text is then handed to org.json.
            JsonElement element = JsonParser.parseReader(in);
            try {
                return parse(element.toString());
            } catch (JSONException e) {
                // Rethrowing as JsonSyntaxException makes Gson report it like any other parse
                // error, which fromJson then catches.
                throw new JsonSyntaxException(e);
            }
        }
    }
}
