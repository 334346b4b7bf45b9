/*
 * Stand-in for Play Games Services v2's PlayGamesSdk: initialization, nothing to set up here.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    /**
     * This stub does nothing, unlike the library's initialize.
     */
    public static void initialize(Context context) {
    }
}
