// Stand-in for the OkHttp helper library's (okhttputils) PostFormBuilder, moved under
// com.gs.sdk.net: a POST with the params as a url-encoded form.
package com.gs.sdk.net.builder;

import com.gs.sdk.net.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private Map<String, String> params;

    /**
     * Params come only as a whole map; okhttputils' addParams and addFile, and so multipart
     * upload, are absent here.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                return newRequestBuilder(url).post(form.build()).build();
            }
        };
    }
}
