// Stand-in for the OkHttp helper library's (okhttputils) GetBuilder, moved under com.gs.sdk.net:
// a GET with the params as query parameters.
package com.gs.sdk.net.builder;

import com.gs.sdk.net.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, String> params;

    /**
     * Only a whole map can be set, while okhttputils's GetBuilder also adds single params with
     * addParams.
     */
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                return newRequestBuilder(urlBuilder.build().toString()).get().build();
            }
        };
    }
}
