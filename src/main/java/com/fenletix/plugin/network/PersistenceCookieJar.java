package com.fenletix.plugin.network;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的内存cookie缓存策略
 *
 */

public class PersistenceCookieJar implements CookieJar {

    /**
     * Held only in memory, so cookies are lost when the process ends.
     */
    List<Cookie> cache = new ArrayList<>();

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> currentCookies = new ArrayList<>();
        List<Cookie> overTimeCookies = new ArrayList<>();
        for (Cookie cookie: cache){
            // Expired cookies are removed from the cache during any lookup, even if they do not
            // match this URL.
            if (cookie.expiresAt() < System.currentTimeMillis()){
                overTimeCookies.add(cookie);
            }else if (cookie.matches(url)){
                currentCookies.add(cookie);
            }
        }
        cache.removeAll(overTimeCookies);
        return currentCookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Appends without replacing a cookie of the same name, so repeated responses add
        // duplicates, and every unexpired match is sent.
        cache.addAll(cookies);
    }
}
