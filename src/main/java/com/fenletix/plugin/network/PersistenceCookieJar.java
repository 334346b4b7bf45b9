package com.fenletix.plugin.network;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 简单的内存cookie缓存策略
 *
 */

public class PersistenceCookieJar implements CookieJar {

    /**
     * Held only in memory, so cookies are lost when the process ends. OkHttp calls the jar from
     * several threads at once, so the methods that touch it are synchronized.
     */
    List<Cookie> cache = new ArrayList<>();

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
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
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A new cookie replaces the cached one with the same name, domain and path.
        for (Cookie cookie : cookies) {
            Iterator<Cookie> iterator = cache.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            cache.add(cookie);
        }
    }
}
