/*
 * OkHttp interceptor that writes two debug log entries per call. The first comes before sending,
 * with the method, URL, headers and any text body. The second comes after, with the status,
 * message, URL and elapsed milliseconds, plus up to 1 MB of a text response body when showResponse
 * is set. A network failure is logged and rethrown unchanged, so the interceptor does not alter
 * what the caller receives.
 */
package com.gs.sdk.net.interceptor;

import com.gs.sdk.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, headers, body) and its answer (code, time); the answer body
 * too when showResponse is true.
 */
public class LoggerInterceptor implements Interceptor {
    /**
     * Fixed at construction; it decides only whether response bodies are logged, never request
     * bodies.
     */
    private boolean showResponse;

    public LoggerInterceptor(boolean showResponse) {
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder log = new StringBuilder();
        log.append("--> ").append(request.method()).append(' ').append(request.url());
        if (request.headers().size() > 0) {
            log.append('\n').append(request.headers());
        }
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            // Writes the body into a local buffer so that it can be read back as UTF-8 text for
            // the log.
            body.writeTo(buffer);
            log.append('\n').append(buffer.readUtf8());
        }
        LogUtils.d(log.toString());

        // Timing starts after the request has been logged, so the figure covers only chain.proceed
        // and the interceptors after this one.
        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.d("<-- HTTP FAILED: " + request.url() + " " + e);
            throw e;
        }
        log = new StringBuilder();
        log.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(request.url()).append(" (").append(System.currentTimeMillis() - start).append("ms)");
        if (showResponse && response.body() != null && isText(response.body().contentType())) {
            // peekBody copies at most 1,048,576 bytes and leaves the real body unread for the
            // caller. Longer bodies appear cut off in the log.
            log.append('\n').append(response.peekBody(1024 * 1024).string());
        }
        LogUtils.d(log.toString());
        return response;
    }

    /**
     * Bodies without a type, and text, JSON, XML and form bodies, are logged; others are not.
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            // A body without a content type is treated as text and logged.
            return true;
        }
        String subtype = mediaType.subtype();
        // For example, application/json, text/html, application/xml and
        // application/x-www-form-urlencoded are logged, while image/png or multipart/form-data are
        // not.
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.equals("x-www-form-urlencoded");
    }
}
