/*
 * Looks up the ad channel name once and keeps it in a static field. getChannel calls readChannel
 * only while that field is null. readChannel takes a context from FENLETIX's app, or from the top
 * activity when that is null. It then opens the APK at the application's sourceDir as a zip and
 * returns the suffix of the first entry carrying the prefix.
 */
package com.gs.sdk.utils.adchannel;

import android.content.Context;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.LogUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Ad (sub) channel written into the installed APK at packaging time as an empty marker entry
 * "META-INF/channel_&lt;name&gt;". Read once; the caller's default is used when there is none.
 */
public class AdChannel {
    private static final String PREFIX = "META-INF/channel_";
    /**
     * Null means the channel is not read yet, or no context existed at the last read. An empty
     * string means the lookup finished without a marker; it stays cached, so the APK is never
     * scanned again.
     */
    private static String channel;

    public static String getChannel(String defaultChannel) {
        if (channel == null) {
            channel = readChannel();
        }
        // Null and empty both yield the caller's default, so a missing marker never comes back as
        // an empty channel.
        return channel == null || channel.length() == 0 ? defaultChannel : channel;
    }

    /**
     * null while there is no context yet (so a later call reads again), "" when the APK has no
     * marker.
     */
    private static String readChannel() {
        // The application context is tried first; the top activity is only a fallback for a call
        // made before the app is set.
        Context context = FENLETIX.getInstance().getApp();
        if (context == null) {
            context = GSActivityUtils.getTopActivity();
        }
        if (context == null) {
            return null;
        }
        // A missing sourceDir counts as "no marker" rather than "no context", so this outcome is
        // cached and not retried.
        if (context.getApplicationInfo() == null || context.getApplicationInfo().sourceDir == null) {
            return "";
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips an entry named exactly "META-INF/channel_". For
                // "META-INF/channel_abc" the result is "abc", and the first such entry in zip
                // order wins.
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (IOException e) {
            // A read failure falls through to the empty result below, which getChannel then caches
            // like a missing marker.
            LogUtils.d("AdChannel: " + e.getMessage());
        } finally {
            // The finally block also runs after the early return inside the loop, so the zip is
            // closed on every path.
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }
}
