/*
 * Read-only model of a verified top-channel login. It has no setters or constructor, so fields
 * that are not filled stay 0 or null.
 */
package com.gs.sdk.net.module.data;

/**
 * A verified top-channel login, as UTResult.setTopAuthResult reads it.
 */
public class VelriRelAuthResult {
    /**
     * A long, unlike the int channel and platform ids.
     */
    private long topUserID;
    private String topUsername;
    private String sdkUserID;
    private String sdkUserName;
    private int channelID;
    /**
     * The channel's extension data, kept as one opaque string.
     */
    private String extension;
    private String token;
    private String sign;
    private int platformID;
    /**
     * Both time values are kept as strings and are not parsed here.
     */
    private String timestamp;
    private String lastLoginTime;

    public long getTopUserID() {
        return topUserID;
    }

    public String getTopUsername() {
        return topUsername;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getExtension() {
        return extension;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public int getPlatformID() {
        return platformID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }
}
