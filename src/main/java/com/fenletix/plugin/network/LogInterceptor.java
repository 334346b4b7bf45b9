/*
 * Builds the library LoggerInterceptor with the flag false; all logging behaviour comes from that
 * class.
 */
package com.fenletix.plugin.network;

import com.gs.sdk.net.interceptor.LoggerInterceptor;

/**
 * HttpService's network interceptor: logs each request and the answer's code and time.
 */
public class LogInterceptor extends LoggerInterceptor {
    public LogInterceptor() {
        super(false);
    }
}
