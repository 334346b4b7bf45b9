/*
 * Gathers device, system, hardware, network and app facts for analytics, mostly as strings,
 * through independent static calls that need no particular order. Values come from Android system
 * services, Build constants, the package manager, /proc and /sys files, and hidden system
 * properties read by reflection in getProp. A preferences wrapper named "gs_analytics" keeps the
 * install time, a generated uuid and the last API timestamp between runs, so those calls return
 * the same value after the first one. Many methods catch failures and return a fallback such as
 * "", "unknown", 0 or null. initSensorValue and getGAID deliver their results later, on other
 * threads.
 */
package com.fenletix.analytics;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES31;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.fenletix.analytics.model.AnalyticsDeviceModel;
import com.fenletix.analytics.utils.AdvertisingIdClient;
import com.fenletix.analytics.utils.AnalyticsSPUtils;
import com.fenletix.oaid.DeviceIDExtend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalyticsCommon {

    /**
     * Calls the hidden static SystemProperties.get(String) by reflection. The class object passed
     * to invoke is ignored as the receiver of a static method. defaultValue comes back both when
     * the property is empty or unset and when any Throwable is raised by the lookup.
     */
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(clazz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void getSensorInfo(Context context) {
    }

    /**
     * For each sensor this appends its type string and ";" and then its vendor and "|", e.g.
     * "android.sensor.accelerometer;VendorA|". Before API 20 only the vendor part is written.
     * Nothing here catches exceptions.
     */
    public static String getSensorHardwareInfo(Context context) {
        StringBuilder sensors = new StringBuilder();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

        for (Sensor sensor : sensorList) {
            // Sensor.getStringType exists only from API 20.
            if (Build.VERSION.SDK_INT >= 20) {
                sensors.append(sensor.getStringType() + ";");
            }
            sensors.append(sensor.getVendor() + "|");
        }
        return sensors.toString();
    }

    /**
     * Listening runs on a separate thread for 500 ms and then stops, so this method returns before
     * any sensor value reaches model. Callers must not read model right after the call.
     */
    public static void initSensorValue(Context context, AnalyticsDeviceModel model) {
        AnalyticsSensors sensors = new AnalyticsSensors(context);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                sensors.startListening(model);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                sensors.stopListening();
            }
        });
        thread.start();
    }

    /**
     * Returns the country of the primary UI locale as an ISO code such as "US", or "" when the
     * locale has no country.
     */
    public static String getSetCountry(Context ctx) {
        Resources res = ctx.getResources();
        Configuration config = res.getConfiguration();

        // API 24 added the locale list; older releases expose a single locale field.
        Locale locale = Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
        return locale.getCountry();

    }

    /**
     * The "install time" is the moment of the first call on this device, not the package install.
     * The first call stores the current millis under "install_time" and later calls return that
     * stored string.
     */
    public static String getInstallTime(Context context) {
        String result = System.currentTimeMillis() + "";

        AnalyticsSPUtils spUtils = AnalyticsSPUtils.getInstance(context, "gs_analytics");
        String installTime = spUtils.getString("install_time", "");
        // A stored value returns here, before the write and release below.
        if (!TextUtils.isEmpty(installTime)) {
            return installTime;
        }

        spUtils.put("install_time", result);
        spUtils.release();
        return result + "";
    }

    /**
     * Reads the package manager's first install time in epoch millis. Both the lookup failure and
     * the pre-API-9 branch give -1.
     */
    public static long getFirstInstallTime(Context context) {
        long installTime = -1;
        try {
            if (Build.VERSION.SDK_INT >= 9) {
                installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).firstInstallTime;
            } else {
                installTime = -1;
            }
        } catch (Exception e) {
        }
        return installTime;
    }

    public static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * /proc/<pid>/cmdline holds the process name followed by a NUL byte. trim removes every
     * character up to U+0020, so "com.app:remote\0" becomes "com.app:remote". "unknown" is
     * returned on IOException.
     */
    public static String getProcessName(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            return reader.readLine().trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "unknown";
    }

    /**
     * This and the five getters below read gsm.* system properties through getProp, with "unknown"
     * when a property is unset.
     */
    public static String getSimBaseband() {
        return getProp("gsm.version.baseband", "unknown");
    }

    public static String getOperatorAlpha() {
        return getProp("gsm.operator.alpha", "unknown");
    }

    public static String getOperatorNumeric() {
        return getProp("gsm.operator.numeric", "unknown");
    }

    public static String getNetWorkType() {
        return getProp("gsm.network.type", "unknown");
    }

    public static String getSimState() {
        return getProp("gsm.sim.state", "unknown");
    }

    public static String getOperatorIsoCountry() {
        return getProp("gsm.operator.iso-country", "unknown");
    }

    public static String[] getOperatorMncAndMcc() {
        // The square brackets are stripped before splitting. An unset property gives "unknown",
        // which fails the digit test, so both slots then hold "unknown".
        String numeric = getOperatorNumeric().replace("[", "").replace("]", "");
        String[] result = new String[2];
        if (TextUtils.isEmpty(numeric)) {
            numeric = "";
        }
        // Both slots start as the whole string, so an input that does not fit the pattern is
        // returned unchanged twice.
        result[0] = numeric;
        result[1] = numeric;
        // "46001" (or the first SIM of "46001,46011") is the three-digit country code 460 followed
        // by the network code 01.
        String first = numeric.split(",")[0];
        // Five or six digits: the first three are the country code and the rest, two or three
        // digits, the network code. For example "310260" gives "310" and "260".
        if (first.matches("\\d{5,6}")) {
            result[0] = first.substring(0, 3);
            result[1] = first.substring(3);
        }
        return result;
    }

    /**
     * The first line of /proc/meminfo looks like "MemTotal:  3849124 kB". Splitting on whitespace
     * puts the number at index 1, so the result is in kB. An IOException leaves 0.
     */
    public static int getTotalMemory(Context context) {
        int totalMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String firstLine = reader.readLine();
            String[] fields = firstLine.split("\\s+");
            totalMemory = Integer.valueOf(fields[1]).intValue();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    /**
     * 获取剩余内存
     */
    public static int getAvailMemory(Context context) {// 获取android当前可用内存大小
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // 当前系统的剩余内存
            long availMem = memoryInfo.availMem;
            return (int) (availMem / 1024f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose whole name is "cpu" plus one digit.
     * Pattern.matches needs a full match, so "cpufreq" and "cpu10" are excluded and the count
     * cannot exceed 10. A null listing makes files.length throw, and the catch returns 1.
     */
    public static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Runs cat on cpu0's cpuinfo_max_freq, which holds a frequency in kHz. For example "2841600\n"
     * parses to 2841600.0. A parse or process failure leaves 0.
     */
    public static float getMaxCpuFreq() {
        float result = 0;
        try {
            ProcessBuilder cmd;
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream is = process.getInputStream();

            byte[] buffer = new byte[24];
            String readMsg = "";
            while (is.read(buffer) != -1) {
                // new String(buffer) decodes all 24 bytes. Unfilled bytes are zero and become NUL
                // characters, which the trim below removes before parsing.
                readMsg += new String(buffer);
            }
            is.close();

            String num = readMsg.trim();
            if (TextUtils.isEmpty(num)) {
                result = 0;
            } else {
                result = Float.parseFloat(num.trim());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * This returns the text after the first colon on the first "Processor" line with a name (not a
     * core index), "model name" or "Hardware" line of /proc/cpuinfo. It returns null on any
     * failure, including a file without such a line.
     */
    public static String getCpuName() {
        String path = "/proc/cpuinfo";
        String line = "";
        String[] cpuInfo = {"", ""};
        String[] parts;
        try {
            FileReader fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr);
            line = reader.readLine();
            // 64-bit kernels start with the core index ("processor : 0"); the name is then on the
            // "model name" or "Hardware" line.
            while (!line.matches("(?i)(processor\\s*:\\s*[^\\d\\s]|model name\\s*:|hardware\\s*:).*")) {
                line = reader.readLine();
            }
            // The limit of 2 splits on the first colon followed by whitespace, so colons inside
            // the name stay. For example "Hardware\t: Chip X: rev 2" gives "Chip X: rev 2".
            parts = line.split(":\\s+", 2);
            cpuInfo[0] = parts[1];
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cpuInfo[0];
    }

    /**
     * Counts processors currently available to the VM, which can differ from the /sys count in
     * getNumCores.
     */
    public static String getCpuNumber() {
        return Runtime.getRuntime().availableProcessors() + "";
    }

    public static String[] getCpuInfo() {
        // Slot i holds the capture of keys[i]. keys has three entries, so slot 3 is never
        // assigned, and any key with no matching line leaves its slot null.
        String[] result = new String[4];
        //Processor : AArch64 Processor rev 4 (aarch64)
        //CPU implementer : 0x56
        //CPU architecture: 8
        //CPU variant : 0x1
        //CPU part : 0x584
        //Hardware : Kirin 990
        String[] keys = {"Processor\\s*:\\s*(.*)", "CPU\\s*variant\\s*:\\s*0x(.*)", "Hardware\\s*:\\s*(.*)"};
        BufferedReader cpuReader = null;
        try {
            List<String> lines = new ArrayList<>();
            cpuReader = new BufferedReader(new FileReader("/proc/cpuinfo"), 1024);
            String out_line;
            while ((out_line = cpuReader.readLine()) != null) {
                lines.add(out_line);
            }
            int len = lines.size();
            // For each key, the lines are scanned in file order, and the break keeps the first
            // matching line.
            for (int i = 0; i < keys.length; i++) {
                Pattern pattern = Pattern.compile(keys[i]);
                for (int j = 0; j < len; j++) {
                    Matcher matcher = pattern.matcher(lines.get(j));
                    if (matcher.find()) {
                        result[i] = matcher.toMatchResult().group(1);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cpuReader != null) {
                try {
                    cpuReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Subtracting the time since boot, sleep included, from wall-clock millis gives the boot
     * moment in epoch millis. For example now = 1,000,000 and elapsed = 400,000 gives "600000".
     */
    public static String getBootTime() {
        long boot_time = System.currentTimeMillis();
        boot_time -= SystemClock.elapsedRealtime();
        return boot_time + "";
    }

    /**
     * Returns "Wi-Fi", a mobile network type, or "". The empty string covers a missing service, no
     * active or connected network, other transports such as Ethernet, and exceptions.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "";
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wi-Fi";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String networkType = AnalyticsPrivacy.getNetworkType(context);
                // The mobile type prefers AnalyticsPrivacy's value and falls back to the
                // gsm.network.type property, which may be "unknown".
                return TextUtils.isEmpty(networkType) ? getNetWorkType() : networkType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // getApplicationLabel returns a CharSequence, which is cast to String.
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getCurrentTimezone() {
        // Uses the raw offset, which excludes daylight saving, truncated to whole hours. For
        // example UTC+5:30 is 19,800,000 ms, which gives "5".
        int tz = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60;
        return tz + "";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The first call stores "U-" plus a random UUID under "uuid" in "gs_analytics", and every
     * later call returns that same stored value.
     */
    public static String getUuid(Context context) {
        AnalyticsSPUtils spUtils = AnalyticsSPUtils.getInstance(context, "gs_analytics");
        String uuid = spUtils.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = "U-" + UUID.randomUUID();
            spUtils.put("uuid", uuid);
            spUtils.release();
            return uuid;
        }
        return uuid;
    }

    public static int[] getMobileStorage() {
        int[] sto = {0, 0};
        try {
            StatFs sf = null;
            sf = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            // Both values are in kB, computed in int arithmetic. With 4096-byte blocks, 4096/512 =
            // 8, times the block count, halved, gives 4 kB per block. Any failure leaves {0, 0}.
            sto[0] = (int) ((sf.getBlockSize() / 512) * sf.getBlockCount() / 2);
            sto[1] = (int) ((sf.getBlockSize() / 512) * sf.getAvailableBlocks() / 2);
        } catch (Exception e) {
        }
        return sto;
    }

    /**
     * Only reads the stored "oaid" key and gives "" when it is absent. No method of this class
     * writes that key.
     */
    public static String getSpOaid(Context context) {
        AnalyticsSPUtils spUtils = AnalyticsSPUtils.getInstance(context, "gs_analytics");
        String oaid = spUtils.getString("oaid", "");
        spUtils.release();
        return oaid;
    }

    /**
     * Reads the separate "resource_cfg" preferences. AnalyticsManager's country type "out_china"
     * selects one key and any other value selects the other, with "" when the key or the
     * preferences are missing.
     */
    public static String getSpDeviceId(Context context) {
        AnalyticsSPUtils spUtils = AnalyticsSPUtils.getInstance(context, "resource_cfg");
        if (spUtils != null) {
            if (AnalyticsManager.getInstance().getCountryType().equals("out_china")) {
                return spUtils.getString("analyticshwsdk.deviceid", "");
            } else {
                return spUtils.getString("pref.deviceid.key.bf", "");
            }
        }
        return "";
    }

    /**
     * Hashes the first signing certificate with MD5 and returns 32 lowercase hex characters. "" is
     * returned when the package or algorithm is not found.
     */
    public static String getAppKeystoreMd5(Context context) {
        String result = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            Signature signature = signatures[0];
            byte[] signatureByte = signature.toByteArray();
            StringBuilder sb = new StringBuilder();
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    signatureByte);
            for (byte b : md5) {
                int temp = b & 0xFF;
                // Integer.toHexString drops leading zeros, so a byte 0x0A would become "a". The
                // extra 0 keeps it as "0a" and each byte at two characters.
                if (temp < 16) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(temp));
            }
            result = sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getAPPVersionName(Context context) {
        String selfAPPVersionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            selfAPPVersionName = info.versionName; // 版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return selfAPPVersionName;
    }

    /**
     * Uses the int versionCode field, turned into a string.
     */
    public static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode + ""; // 版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isVPNConnected(Context context) {
        // The result comes entirely from DeviceIDExtend; context is not used.
        return DeviceIDExtend.checkVPN();
    }

    /**
     * Milliseconds since boot, including deep sleep. getBootTime subtracts this from the wall
     * clock.
     */
    public static String getSystemOpenTime() {
        return SystemClock.elapsedRealtime() + "";
    }

    /**
     * Reports total and available external storage in kB using long arithmetic. For example
     * 4096-byte blocks × 1,000,000 blocks / 1024 = 4,000,000 kB. Both stay 0 when the storage is
     * not mounted or a call throws.
     */
    public static long[] getSDCardMemory() {
        long[] sdCardInfo = {0, 0}; // 0: total, 1: available
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long bSize = sf.getBlockSizeLong();
                long bCount = sf.getBlockCountLong();
                long availBlocks = sf.getAvailableBlocksLong();

                sdCardInfo[0] = bSize * bCount / 1024; // total
                sdCardInfo[1] = bSize * availBlocks / 1024; // available
            }
        } catch (Exception e) {

        }
        return sdCardInfo;
    }

    public static String getBuildTime() {
        // Build.TIME is the build time in epoch milliseconds.
        return Build.TIME + "";
    }

    public static String getBluetoothMacAddress(Context context) {
        return "unknown";
    }

    public static String getBuildBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getBuildHardware() {
        return Build.HARDWARE;
    }

    public static String getBuildTags() {
        return Build.TAGS;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getBuildHost() {
        return Build.HOST;
    }

    public static String getBuildRadioVersion() {
        // Build.getRadioVersion can return null when the radio version is not available.
        return Build.getRadioVersion();
    }

    public static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getBuildProduct() {
        return Build.PRODUCT;
    }

    public static String getBuildDevice() {
        return Build.DEVICE;
    }

    public static String getBuildManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机型号
     */
    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildVersionInt() {
        return Build.VERSION.SDK_INT + "";
    }

    public static String getBuildVersionIncrement() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * Runs "uname -r" and keeps its first output line. An IOException gives "", and a process with
     * no output gives null.
     */
    public static String getKernelVersion() {
        Process process = null;
        String kernelVersion = "";
        try {
            process = Runtime.getRuntime().exec("uname -r");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            kernelVersion = bufferedReader.readLine();
            bufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    /**
     * 获取系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns width and height in pixels and the density factor, e.g. "2.75", from the resources'
     * current display metrics, so width and height follow the current orientation.
     */
    public static String[] getDisplay(Context context) {
        String[] display = new String[3];
        display[0] = context.getResources().getDisplayMetrics().widthPixels + "";
        display[1] = context.getResources().getDisplayMetrics().heightPixels + "";
        display[2] = context.getResources().getDisplayMetrics().density + "";
        return display;
    }

    public static String getBluetoothState() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // The state is a BluetoothAdapter constant as a string, e.g. "10" for off and "12" for
            // on. "unknown" means the device has no adapter.
            return mBluetoothAdapter.getState() + "";
        }
        return "unknown";
    }

    public static String getBluetoothName() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.getName();
        }
        return "unknown";
    }

    /**
     * Resolves which activity would open a plain http VIEW intent and returns its package. With no
     * default browser set, this can be the system chooser's package. "unknown" is returned when
     * nothing resolves.
     */
    public static String getDefaultBrowserInfo(Context context) {
        String browserPackageName = "unknown";
        String url = "http://www.baidu.com";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            browserPackageName = resolveInfo.activityInfo.packageName;
        }
        return browserPackageName;
    }

    public static String getIncrementalVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    @SuppressLint("MissingPermission")
    public static void getGAID(Context context, EventOaidCallBack callBack) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        try {
            // The lookup runs on the executor's single thread, and callBack receives the id with
            // two empty strings on that thread. When the lookup throws, the callback is never
            // called.
            executorService.submit(() -> {
                AdvertisingIdClient.Info adInfo;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String advertisingId = adInfo.getId();
                    callBack.onResult(advertisingId, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } finally {
            // shutdown lets the already submitted task finish, then ends the thread, so each call
            // uses a new one-off executor.
            executorService.shutdown();
        }
    }

    /**
     * Returns the connected network name without its surrounding quotes, or "unknown" when Wi-Fi
     * is off or no SSID is reported.
     */
    public static String getWifiSsid(Context context) {
        String ssid = "unknown";
        Context appContext = context.getApplicationContext();
        WifiManager mWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo != null && mWifiInfo.getSSID() != null) {
                ssid = mWifiInfo.getSSID().replace("\"", "");
            }
        }
        return ssid;
    }

    public static String[] getBatteryCapacity(Context context) {
        // Slots hold the charge percent, the status code, the charge counter, and the current
        // ratio computed below. Below API 21 all four stay null.
        String[] result = new String[4];
        BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            result[0] = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "";
            result[1] = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS) + "";
            result[2] = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) + "";
            int currentAverage = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            int currentNow = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            // Integer division of the absolute average current by the instantaneous current. For
            // example average -300000 and now 150000 give 2. With now = 0, the absolute average
            // itself is stored, which avoids division by zero.
            if (currentNow != 0) {
                result[3] = (Math.abs(currentAverage) / currentNow) + "";
            } else {
                result[3] = Math.abs(currentAverage) + "";
            }
        }
        return result;
    }

    public static String getMockLocationState(Context context) {

        // Returns the mock-location setting as "0" or "1", and "0" when the setting is missing.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0)
                + "";
    }

    /**
     * Joins the requested manifest permissions, each followed by "|", e.g.
     * "android.permission.INTERNET|". The result is "" when none are requested or the package is
     * not found.
     */
    public static String getManifestPermissions(Context context) {
        StringBuffer sb = new StringBuffer();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (null != info.requestedPermissions) {
                for (String permission : info.requestedPermissions) {
                    sb.append(permission + "|");
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return sb.toString();
    }

    /**
     * Joins the package of each enabled input method with a trailing "|". A package that provides
     * several input methods appears once per method.
     */
    public static String getInputMethodList(Context context) {
        StringBuffer sb = new StringBuffer();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                sb.append(info.getPackageName() + "|");
            }
        }

        return sb.toString();
    }

    public static String getBuildDisplay() {
        return Build.DISPLAY;
    }

    public static String getBuildBoard() {
        return Build.BOARD;
    }

    public static String getHarmonyVersion() {
        // Reads a vendor platform-version property and gives "" when it is unset.
        return getProp("hw_sc.build.platform.version", "");
    }

    public static String getHarmonyDisplayVersion() {
        // Returns the same value as getBuildDisplay.
        return Build.DISPLAY;
    }

    @SuppressLint("NewApi")
    public static String getBuildCPU_ABI() {
        if (Build.VERSION.SDK_INT >= 21) {
            // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI. Older
            // releases only have the single CPU_ABI field.
            return Build.SUPPORTED_ABIS[0];
        } else {
            return Build.CPU_ABI;
        }
    }

    /**
     * Gives "1" only while a debugger is attached at the moment of the call.
     */
    public static String processDebugMessage() {
        boolean result = Debug.isDebuggerConnected();
        if (result) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Xposed 检测
     */
    public static String isXposed() {
        // Gives "1" when either of the two framework classes checked below can be loaded,
        // otherwise "0".
        return isXposedInstalled() || isXposedHooked() ? "1" : "0";
    }

    public static boolean isXposedInstalled() {
        // Class.forName(String) uses this class's own loader, so the result is true only when that
        // loader can find the named class.
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isXposedHooked() {
        try {
            Class.forName("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static String getBrightness(Context context) {
        // The brightness setting usually ranges from 0 to 255. A missing setting leaves 0.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
        }
        return brightness + "";
    }

    public static boolean isEmulator() {
        return DeviceIDExtend.isEmulator();
    }

    public static boolean isASTCSupported(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = mActivityManager.getDeviceConfigurationInfo();
        // check gpu opengl es version and extensions
        String extensions = GLES31.glGetString(GLES31.GL_EXTENSIONS);
        // reqGlEsVersion packs the major version into the upper 16 bits, so 0x30000 means 3.0 and
        // 0x30002 means 3.2.
        boolean supportES3 = (configurationInfo.reqGlEsVersion >= 0x30000);
        boolean supportExtension = (extensions != null && extensions.contains("GL_KHR_texture_compression_astc_ldr"));
        return supportES3 && supportExtension;
    }

    public static String getGPUInfo(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = mActivityManager.getDeviceConfigurationInfo();
        // Returns the required GL ES version as text, e.g. "3.2".
        return configurationInfo.getGlEsVersion();
    }

    /**
     * true means the last stored "api_time" is less than 2 hours old, and then nothing is written.
     * false means the stamp was missing or at least 2 hours old and has been reset to now. The
     * window is 2 * 3600 * 1000 = 7,200,000 ms. For example stored 1,000,000 and now 5,000,000
     * gives 4,000,000 < 7,200,000, so the result is true.
     */
    public static boolean isGetApiOneDay(Context context) {
        AnalyticsSPUtils spUtils = AnalyticsSPUtils.getInstance(context, "gs_analytics");
        String apiTime = spUtils.getString("api_time", "");
        long currentTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(apiTime)) {
            long time = currentTime - Long.parseLong(apiTime);
            if (time < 2 * 3600 * 1000) {
                return true;
            } else {
                spUtils.put("api_time", currentTime + "");
                spUtils.release();
            }
        } else {
            spUtils.put("api_time", currentTime + "");
            spUtils.release();
        }

        return false;
    }

    public static boolean isHarmonyOs() {
        boolean ret = false;
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked as a static method, and the class passed as receiver is
            // ignored. A missing class, missing method or null brand lands in the catch and leaves
            // false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            ret = "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {

        }
        return ret;
    }
}
