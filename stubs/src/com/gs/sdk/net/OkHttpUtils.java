// Stand-in for the small OkHttp helper library (okhttputils) that the SDK carried as a moved copy
// under com.gs.sdk.net. Minimal version doing real HTTP on okhttp3; only the members the SDK calls.
package com.gs.sdk.net;

import com.gs.sdk.net.builder.GetBuilder;
import com.gs.sdk.net.builder.PostFormBuilder;
import com.gs.sdk.net.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpClient okHttpClient;

    /**
     * Replaces the client every later request uses.
     */
    public static void initClient(OkHttpClient client) {
        okHttpClient = client;
    }

    /**
     * The client set by initClient, or a default one when none was set.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (OkHttpUtils.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient();
                }
            }
        }
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
