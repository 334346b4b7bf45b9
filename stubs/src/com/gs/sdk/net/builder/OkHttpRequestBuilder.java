// Stand-in for the OkHttp helper library's (okhttputils) request builder base, moved under
// com.gs.sdk.net: the url and headers shared by GetBuilder, PostFormBuilder and PostStringBuilder.
package com.gs.sdk.net.builder;

import com.gs.sdk.net.request.RequestCall;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Map<String, String> headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /**
     * A null url surfaces only when the call runs, through onError, unlike okhttputils, whose
     * build() throws IllegalArgumentException at once.
     */
    public abstract RequestCall build();

    /**
     * Request for url with the headers; a null or malformed url throws IllegalArgumentException
     * or NullPointerException, which RequestCall reports through onError.
     */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        if (headers != null) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            builder.headers(headerBuilder.build());
        }
        return builder;
    }
}
