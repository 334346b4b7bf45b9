/*
 * Shared OkHttp media type for JSON request bodies in UTF-8.
 */
package com.gs.sdk.net.constants;

import okhttp3.MediaType;

public class MediaTypeConstant {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
}
