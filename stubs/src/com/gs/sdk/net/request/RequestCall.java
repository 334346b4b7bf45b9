// Stand-in for the OkHttp helper library's (okhttputils) RequestCall, moved under com.gs.sdk.net:
// runs a built request asynchronously on OkHttpUtils' client and answers on the main thread.
package com.gs.sdk.net.request;

import android.os.Handler;
import android.os.Looper;

import com.gs.sdk.net.OkHttpUtils;
import com.gs.sdk.net.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RequestCall {
    /** No caller gives a request id, so every answer carries 0. */
    private static final int ID = 0;
    private static Handler mainHandler;

    protected abstract Request createRequest();

    /**
     * A null callback fails with NullPointerException on the main thread, unlike okhttputils,
     * which falls back to a default callback; there is no cancel or per-call timeout either.
     */
    public void execute(final StringCallback callback) {
        Request request;
        try {
            request = createRequest();
        } catch (RuntimeException e) {
            sendError(callback, null, e);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final String body = response.body().string();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, ID);
                        }
                    });
                } catch (IOException e) {
                    sendError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final StringCallback callback, final Call call, final Exception e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
