/*
 * Static helpers for context lookup, app install time and version, a device id chain, the process
 * name, asset loading and hashing. getDeviceId reads the OAID already stored in FENLETIX's device
 * info, so its result depends on whether that was set before the call.
 */
package com.gs.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import com.fenletix.oaid.DeviceIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * App, device and asset helpers. The no-argument getters use the context given to initDevice,
 * else the application held by FENLETIX, else the top activity.
 */
public class Utils {
    /**
     * Holds the application context rather than the activity, so this static field does not keep
     * an activity alive.
     */
    private static Context context;

    /**
     * Keeps the activity's application context for the getters below and puts the device id and
     * Android ID into FENLETIX's device info.
     */
    public static void initDevice(Activity activity) {
        if (activity == null) {
            return;
        }
        // Assigned before getDeviceId runs, so the lookups below use this context.
        context = activity.getApplicationContext();
        // device_id follows getDeviceId's order: the OAID when it is already known, otherwise the
        // Android ID, otherwise the GUID.
        FENLETIX.getInstance().deviceInfo.put("device_id", getDeviceId());
        String androidId = DeviceIdentifier.getAndroidID(context);
        // The Android ID is also stored under its own key, but only when DeviceIdentifier returned
        // one.
        if (androidId != null) {
            FENLETIX.getInstance().deviceInfo.put("android_id", androidId);
        }
    }

    private static Context getContext() {
        if (context != null) {
            return context;
        }
        Context app = FENLETIX.getInstance().getApp();
        if (app != null) {
            return app;
        }
        return GSActivityUtils.getTopActivity();
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * First install time of the app in milliseconds, "" when unknown.
     */
    public static String getAppInstallTime() {
        PackageInfo info = getPackageInfo();
        // firstInstallTime is milliseconds since the epoch, returned as a decimal string.
        return info == null ? "" : String.valueOf(info.firstInstallTime);
    }

    /**
     * The app's versionName, "" when unknown.
     */
    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        try {
            // Flags 0 are enough because only the basic package fields are read.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The first non-empty of the OAID (from FENLETIX's device info), the Android ID and the GUID.
     */
    public static String getDeviceId() {
        String deviceId = FENLETIX.getInstance().deviceInfo.get("oaid");
        Context ctx = getContext();
        // TextUtils.isEmpty treats null and "" alike, so an empty OAID moves on to the Android ID.
        // Without a context, only the OAID can be used.
        if (TextUtils.isEmpty(deviceId) && ctx != null) {
            deviceId = DeviceIdentifier.getAndroidID(ctx);
        }
        if (TextUtils.isEmpty(deviceId) && ctx != null) {
            deviceId = DeviceIdentifier.getGUID(ctx);
        }
        // Never null: with no context and no OAID, the result is "".
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Name of the running process (Application.getProcessName on API 28+, /proc/self/cmdline
     * before).
     */
    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] bytes = readAll(in);
            int end = 0;
            // cmdline holds the arguments separated by NUL bytes, and the name is everything
            // before the first one; for example, "com.app:push\0" gives "com.app:push".
            while (end < bytes.length && bytes[end] != 0) {
                end++;
            }
            return new String(bytes, 0, end, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // A read failure gives "" rather than null.
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Reads a .properties file from assets into a map; empty when the file is missing.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> config = new HashMap<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            // Reading through a UTF-8 Reader lets keys and values hold non-Latin text;
            // Properties.load on a raw InputStream would use ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            // stringPropertyNames skips non-String entries. A key repeated in the file keeps its
            // last value.
            for (String key : properties.stringPropertyNames()) {
                config.put(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            LogUtils.e("Fail to load " + fileName + ": " + e.getMessage());
        } finally {
            closeQuietly(in);
        }
        // Empty on any read error, since copying starts only after open and load have both
        // succeeded.
        return config;
    }

    /**
     * The text of an asset file (UTF-8), or null when it is missing.
     */
    public static String getAssetConfigs(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e("Fail to load " + fileName + ": " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Digest of the UTF-8 bytes of text with the named algorithm (e.g. "md5"), as lower-case hex.
     */
    public static String encrypt(String text, String algorithm) {
        try {
            // Algorithm names are matched without regard to case, so "md5" and "MD5" both work.
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as "ff" rather than
                // "ffffffff", and %02x pads 10 to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(algorithm + " not available", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4 KB chunks until end of stream; a read may return fewer bytes, so only n bytes
        // are copied each time.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                // Close errors are ignored because the caller already has its result or its own
                // exception.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
