/*
 * Base Gson model holding the answer code shared by every server reply.
 */
package com.gs.sdk.net.module.data;

/**
 * Common part of every GS server answer, read with Gson: code 0 is success.
 */
public class BaseResult {
    private int code;

    public int getCode() {
        return code;
    }
}
