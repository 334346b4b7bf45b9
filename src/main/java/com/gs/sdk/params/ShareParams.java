/*
 * Mutable holder for one share request: text content, an image location and a link. Each is null
 * until set, and no setter checks or trims its value.
 */
package com.gs.sdk.params;

/**
 * What the game shares: a text, a local image file and a link.
 */
public class ShareParams {
    private String content;
    private String imgUrl;
    /**
     * The link, kept separately from imgUrl.
     */
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
