/*
 * Gson model of the login-check answer. Data mirrors the JSON data object field by field and has
 * only getters, so its values come only from parsing.
 */
package com.gs.sdk.net.module.data;

import java.util.Map;

/**
 * Answer of the login check, read with Gson:
 * {code, data:{dataType, userType, channelId, gsData, topData, anyData, andExt, openData}}.
 * dataType says which of the maps holds the user (0 gsData, 1 topData, 2 anyData, 3 openData).
 */
public class LoginResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Selects which of the four maps carries the user. The other maps may be absent from the
         * JSON, and missing fields read as null.
         */
        private int dataType;
        private int userType;
        private int channelId;
        private Map<String, String> gsData;
        private Map<String, String> topData;
        private Map<String, String> anyData;
        /**
         * Typed as Object, so Gson keeps it as whatever JSON it holds: a map, list, string or
         * number.
         */
        private Object andExt;
        private Map<String, String> openData;

        public int getDataType() {
            return dataType;
        }

        public int getUserType() {
            return userType;
        }

        public int getChannelId() {
            return channelId;
        }

        public Map<String, String> getGsData() {
            return gsData;
        }

        public Map<String, String> getTopData() {
            return topData;
        }

        public Map<String, String> getAnyData() {
            return anyData;
        }

        public Object getAndExt() {
            return andExt;
        }

        public Map<String, String> getOpenData() {
            return openData;
        }
    }
}
