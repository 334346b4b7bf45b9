/*
 * Posts a JSON body with optional headers through okhttp3 and hands the outcome to a
 * ProcessCallback on the main thread. post builds the request on the calling thread and then
 * enqueues it, so okhttp3 runs the network call on its own threads. Each outcome shown (a build
 * error, a network failure, a non-2xx status, a body read error, success) is delivered through
 * mHandler. Callers therefore always receive results on the main looper, whichever thread called
 * post.
 */
package com.gs.sdk.oneid.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OneID HTTP client on okhttp3. post sends the params as a plain JSON body; the callback runs on
 * the main thread: onSuccess(body, status) for a 2xx answer, onFailed otherwise.
 */
public class OK3HttpLoader {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client per loader, so all posts from this instance share its connection pool and
     * dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks may touch UI no matter which thread okhttp finishes
     * on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void post(String url, Map<String, Object> params, Map<String, String> headers, final ProcessCallback callback) {
        Request request;
        try {
            // Null params send the empty object "{}". A failure in the JSONObject conversion or a
            // bad url in the builder below falls into the catch.
            String body = params == null ? "{}" : new JSONObject(params).toString();
            Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(body, JSON));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header replaces any earlier value with the same name. String.valueOf turns a
                    // null value into "null" rather than letting the builder reject it.
                    builder.header(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            request = builder.build();
        } catch (final Exception e) {
            // Build errors are also posted to the main thread, so callers get failures the same
            // way whether the request was ever sent or not.
            postFailed(callback, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final int status = response.code();
                    // The body is read before the status check so a failing answer can carry its
                    // text; for example, a 404 with body "x" reports "HTTP 404: x".
                    final String body = response.body() == null ? "" : response.body().string();
                    // isSuccessful is true only for codes 200 to 299.
                    if (!response.isSuccessful()) {
                        postFailed(callback, new IOException("HTTP " + status + ": " + body));
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body, status);
                        }
                    });
                } catch (IOException e) {
                    postFailed(callback, e);
                } finally {
                    // Closing in finally frees the connection on every path. The body string has
                    // already been read, so the posted Runnable no longer needs the response.
                    response.close();
                }
            }
        });
    }

    private void postFailed(final ProcessCallback callback, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(e);
            }
        });
    }
}
