package com.ralrotix.module.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Reads facts about the app and the device: the signing-certificate key hashes, which go to the
 * log and need Utils.init to have run, the OS name, and the system user agent.
 */
public class AppUtils {

    /**
     * Logs the key hash of each of the app's signing certificates (Base64 of its SHA-1), the value
     * Facebook login asks to register for the app.
     */
    @SuppressWarnings("deprecation")
    public static void createHashKey() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_SIGNATURES);
            // With no signatures nothing is logged.
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // "SHA" names SHA-1 in the Java providers, giving 20 bytes per certificate, which
                // Base64 writes as 28 characters.
                byte[] sha1 = MessageDigest.getInstance("SHA").digest(signature.toByteArray());
                LogUtils.d("KeyHash: " + Base64.encodeToString(sha1, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure, including a missing package or algorithm, is only logged, so callers
            // never see an exception.
            LogUtils.e("createHashKey failed", e);
        }
    }

    /**
     * "Android " and the release, e.g. "Android 15".
     */
    public static String getOSName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The system's HTTP user agent, "" when it has none.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // The property can be absent. Returning "" spares callers a null check.
        return agent == null ? "" : agent;
    }
}
