// Stand-in for the OAID library's DeviceID (a moved copy under com.fenletix.oaid): Android ID and
// app/device facts from the Android APIs. OAID and GAID come from device services (MSA, Google Play
// services) that this stand-in does not reach: it reports them unavailable through
// IGetter.onOAIDGetError.
package com.fenletix.oaid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public class DeviceID {
    private static Context appContext;

    static synchronized void remember(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The given context, else the remembered application, else the running process's application.
     */
    static synchronized Context context(Context context) {
        if (context != null) {
            remember(context);
            return context;
        }
        if (appContext == null) {
            try {
                remember((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }

    public static void getOAID(Context context, IGetter getter) {
        remember(context);
        // This stub always reports an error. The OAID library's getOAID asks the device's
        // identifier service and calls onOAIDGetComplete when that service answers.
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not available: no device identifier service"));
    }

    public static void getGAID(Context context, IGetter getter) {
        remember(context);
        // This stub always reports an error. The library's getGAID reads the advertising id from
        // Google Play services and passes it to onOAIDGetComplete.
        getter.onOAIDGetError(new UnsupportedOperationException("GAID is not available: no Google Play services"));
    }

    public static boolean supportedOAID(Context context) {
        remember(context);
        // This stub always returns false. The library checks whether the device has an OAID
        // provider it supports.
        return false;
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when the device has none.
     */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context(context).getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * True when an su binary is present in one of the usual places.
     */
    public static boolean isDeviceRooted() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * True for a large or extra-large screen.
     */
    public static boolean isTablet() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmulator() {
        return DeviceIDExtend.isEmulator();
    }

    public static boolean checkVPN() {
        return DeviceIDExtend.checkVPN();
    }

    public static String getAppPackageName() {
        return context(null).getPackageName();
    }

    /**
     * The application label from the manifest.
     */
    public static String getAppName() {
        Context context = context(null);
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * versionName from the manifest, or "" when the package cannot be read.
     */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode from the manifest, or -1 when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? -1 : info.versionCode;
    }

    public static int getAppMinSdkVersion() {
        return Build.VERSION.SDK_INT >= 24 ? context(null).getApplicationInfo().minSdkVersion : -1;
    }

    public static int getAppTargetSdkVersion() {
        return context(null).getApplicationInfo().targetSdkVersion;
    }

    private static PackageInfo packageInfo() {
        Context context = context(null);
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
