// Stand-in for the OkHttp helper library's (okhttputils) PostStringBuilder, moved under
// com.gs.sdk.net: a POST whose body is the given text with the given media type.
package com.gs.sdk.net.builder;

import com.gs.sdk.net.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                // A null media type sends the body with no Content-Type here, whereas okhttputils
                // falls back to text/plain with UTF-8.
                return newRequestBuilder(url).post(RequestBody.create(content, mediaType)).build();
            }
        };
    }
}
