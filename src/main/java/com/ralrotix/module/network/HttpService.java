/*
 * A lazily created singleton holding one OkHttpClient with 30-second connect, read and write
 * timeouts, a network interceptor and a cookie jar. The one client is shared by all requests, so
 * connections and cookies carry over between them. Each public method builds a Request.Builder
 * through request, which applies headers and then the URL, and hands it to send, which enqueues it
 * asynchronously. Outcomes reach the callback through onFailed or onSuccess, with the caller's url
 * as the first argument.
 */
package com.ralrotix.module.network;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The channel SDK's HTTP on okhttp3, with NetworkIntercepter and PersistenceCookieJar. Requests
 * run on OkHttp's threads; the callback gets the URL as flag and the answer body for a 2xx answer
 * (onSuccess), else the error text (onFailed). Header maps may be null.
 */
public class HttpService {
    private static HttpService instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(new NetworkIntercepter())
            .cookieJar(new PersistenceCookieJar())
            .build();

    /**
     * Synchronized so that two threads calling at the same time for the first time still share one
     * instance and one client.
     */
    public static synchronized HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    /**
     * GET with the params added to the URL's query (URL-encoded, values through String.valueOf).
     */
    public void httpGet(String url, Map<String, Object> params, Map<String, String> headers, OKCallBack callBack) {
        // parse returns null instead of throwing for a malformed URL, so the failure goes to the
        // callback and nothing is sent.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onFailed(url, "bad url: " + url);
            return;
        }
        // Query parameters already in url are kept, and the params are appended after them.
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value becomes the text "null" through String.valueOf.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The first argument stays the caller's url without the added query, so callbacks can
        // match on it.
        send(url, request(urlBuilder.build().toString(), headers).get(), callBack);
    }

    /**
     * POST of body as contentType (e.g. "text/html").
     */
    public void post(String url, Map<String, String> headers, String contentType, String body, OKCallBack callBack) {
        // A null body is sent as empty text. If contentType cannot be parsed, MediaType.parse
        // returns null and the body goes out with no content type.
        RequestBody requestBody = RequestBody.create(body == null ? "" : body, MediaType.parse(contentType));
        send(url, request(url, headers).post(requestBody), callBack);
    }

    /**
     * POST of the params as a form.
     */
    public void post(String url, Map<String, String> headers, Map<String, String> params, OKCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value becomes "null"; FormBody form-encodes names and values.
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(url, request(url, headers).post(form.build()), callBack);
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any earlier value under the same name rather than adding a
                // second one.
                builder.header(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        return builder.url(url);
    }

    private void send(final String url, Request.Builder builder, final OKCallBack callBack) {
        Request request;
        try {
            // build throws IllegalArgumentException when no usable url is set. It is reported as a
            // failure rather than thrown to the caller.
            request = builder.build();
        } catch (IllegalArgumentException e) {
            callBack.onFailed(url, e.getMessage());
            return;
        }
        // enqueue returns at once. The callbacks below run on OkHttp's dispatcher threads, not the
        // caller's, so callers that touch views must switch to the main thread themselves.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null, and String.valueOf then passes "null".
                callBack.onFailed(url, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read in full before the status is checked, so error answers
                    // carry it, e.g. "HTTP 404: not found".
                    String body = response.body() == null ? "" : response.body().string();
                    // True only for codes 200 to 299.
                    if (response.isSuccessful()) {
                        callBack.onSuccess(url, body);
                    } else {
                        callBack.onFailed(url, "HTTP " + response.code() + ": " + body);
                    }
                } finally {
                    // Closing in finally releases the connection even when a callback throws.
                    response.close();
                }
            }
        });
    }
}
