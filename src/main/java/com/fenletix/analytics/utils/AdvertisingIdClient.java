/*
 * Turns DeviceID.getGAID's callback into a blocking call. A latch of one waits for either
 * callback, and one-element arrays carry the id or the error back to the waiting thread, which
 * wraps the id in Info.
 */
package com.fenletix.analytics.utils;

import android.content.Context;

import com.fenletix.oaid.DeviceID;
import com.fenletix.oaid.IGetter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The Google advertising id (GAID), read through the OAID library's DeviceID.getGAID. Call it off
 * the main thread: it waits for the lookup.
 */
public class AdvertisingIdClient {
    /**
     * Upper bound on how long the caller blocks; once it passes, a callback that arrives later is
     * ignored.
     */
    private static final long TIME_OUT_SECONDS = 5;

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Throws the lookup's error when the device has no advertising id service, or a
     * TimeoutException when no answer comes within 5 seconds.
     */
    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        // One-element arrays are used because the anonymous callback can only capture final
        // locals; countDown and await make the written value visible to the waiting thread.
        final String[] id = new String[1];
        final Exception[] error = new Exception[1];
        final CountDownLatch done = new CountDownLatch(1);
        DeviceID.getGAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                id[0] = result;
                done.countDown();
            }

            @Override
            public void onOAIDGetError(Exception e) {
                error[0] = e;
                done.countDown();
            }
        });
        if (!done.await(TIME_OUT_SECONDS, TimeUnit.SECONDS)) {
            throw new TimeoutException("no advertising id within " + TIME_OUT_SECONDS + " s");
        }
        // An error wins over any id; if the lookup completes with null, Info carries null.
        if (error[0] != null) {
            throw error[0];
        }
        return new Info(id[0]);
    }
}
