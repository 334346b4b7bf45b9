// Stand-in for ByteDance's Hume SDK (com.bytedance.hume.readapk.HumeSDK), which reads the ad
// channel packed into the APK. The stand-in does not read the APK, so no channel is ever found:
// getChannel answers "", the value of a missing channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    /** The stand-in's own version. */
    private static final String VERSION = "1.0.0-standin";

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return VERSION;
    }
}
