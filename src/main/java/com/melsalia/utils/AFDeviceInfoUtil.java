/*
 * Gathers device facts from several sources: Build fields, /proc and /sys text files, a
 * short-lived EGL context for the GPU renderer, display metrics for screen size and class, the
 * active network for connection type, and the locale, time zone and proxy settings. Many readers
 * catch their own exceptions and return a fallback such as "N/A", "", 0 or "NO" instead of
 * throwing. getDeviceSummary joins CPU model, core count, current frequency and renderer into one
 * string. getDeviceUID builds an ID from identifiers, Build fields and the cached maximum CPU
 * frequency, then stores it through PreferenceUtils so later calls return the stored value. The
 * two static frequency caches are shared state, and their getters both synchronize on the class.
 */
package com.melsalia.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melsalia.constants.AFCommon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class AFDeviceInfoUtil {

    /**
     * "N/A" marks "not read yet": getCpuMaxFreq reads the sysfs file only while the field still
     * holds it. Once it holds anything else, every later call returns that value.
     */
    public static String maxFreqCache = "N/A";
    /**
     * Same scheme as maxFreqCache, filled by getCpuMinFreq from the minimum-frequency file.
     */
    public static String minFreqCache = "N/A";

    /**
     * 计算字符串hash值
     *
     * @param str 字符串
     * @return hash值
     */
    public static long hashString(String str) {
        // Polynomial hash with multiplier 31 over the chars, kept in a long so it wraps only past
        // 64 bits; "ab" gives 31*97 + 98 = 3105. Null and empty input both return 0.
        long hash = 0;
        try {
            if (str == null || str.isEmpty()) {
                return hash;
            }
            for (int i = 0; i < str.length(); i = i + 1) {
                hash = 31 * hash + str.charAt(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    public static String getCpuModel() {
        String abi = "";
        // Before API 21 only the single primary ABI field is read; from 21 the first
        // SUPPORTED_ABIS entry is used. Substring tests on it then pick the branch, e.g.
        // "arm64-v8a" takes the ARM branch and "x86_64" the x86 one.
        if (Build.VERSION.SDK_INT < 21) {
            abi = Build.CPU_ABI;
        } else {
            abi = Build.SUPPORTED_ABIS[0];
        }

        // Each branch scans /proc/cpuinfo for its own key and keeps the text after the first
        // colon, leading whitespace included. For example, "model name\t: X" yields " X", which
        // getDeviceSummary trims.
        if (abi.contains("arm") || abi.contains("ar")) {
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String cpuModel = "N/A";
                String[] arrayStr = {};
                int sign = 1;
                for (String readLine = bufferedReader.readLine();
                     readLine != null;
                     readLine = bufferedReader.readLine()) {

                    // A "model name" line wins over the first-line fallback even when it comes
                    // later, because it overwrites cpuModel and ends the loop.
                    if (readLine.contains("model name")) {
                        bufferedReader.close();
                        cpuModel = readLine.split(":", 2)[1];
                        break;
                    }
                    // 没有"model name"时取第一行的值
                    if (sign == 1) {
                        // The first-line fallback splits on a colon followed by whitespace. A
                        // first line without that pattern leaves cpuModel as "N/A".
                        arrayStr = readLine.split(":\\s+", 2);
                        if (arrayStr.length > 1) {
                            cpuModel = arrayStr[1];
                        }
                        sign = 0;
                    }
                }
                return cpuModel;
            } catch (Exception e) {
                e.printStackTrace();
                return "N/A";
            }
        } else if (abi.contains("mip")) {
            try {
                BufferedReader bufferedReader = null;
                FileReader fileReader = null;
                fileReader = new FileReader(new File("/proc/cpuinfo"));
                bufferedReader = new BufferedReader(fileReader);
                String cpuModel = "N/A";
                String[] arrayStr;
                for (String readLine = bufferedReader.readLine();
                     readLine != null;
                     readLine = bufferedReader.readLine()) {
                    // On MIPS the line searched for is "cpu model"; if no line matches, "N/A" is
                    // returned.
                    if (readLine.contains("cpu model")) {
                        bufferedReader.close();
                        arrayStr = readLine.split(":", 2);
                        return arrayStr[1];
                    }
                }
                bufferedReader.close();
                return cpuModel;
            } catch (Exception e) {
                e.printStackTrace();
                return "N/A";
            }
        } else if (abi.contains("x86") || abi.startsWith("i6")) {
            try {
                BufferedReader bufferedReader = null;
                FileReader fileReader = null;
                fileReader = new FileReader(new File("/proc/cpuinfo"));
                bufferedReader = new BufferedReader(fileReader);
                String cpuModel = "N/A";
                String[] arrayStr;
                for (String readLine = bufferedReader.readLine();
                     readLine != null;
                     readLine = bufferedReader.readLine()) {
                    if (readLine.contains("model name")) {
                        bufferedReader.close();
                        arrayStr = readLine.split(":", 2);
                        return arrayStr[1];
                    }
                }
                bufferedReader.close();
                return cpuModel;
            } catch (Exception e) {
                e.printStackTrace();
                return "N/A";
            }
        } else {
            // Any other ABI yields "N/A" without opening the file.
            return "N/A";
        }
    }

    public static String getDeviceSummary(Context context) {
        // Output looks like "model#8#1804800#renderer". A part whose reader failed contributes its
        // fallback value instead of breaking the string.
        String cpuModel = getCpuModel();
        cpuModel = cpuModel == null ? "" : cpuModel.trim();
        int coreCount = getCpuCoreCount();
        long currentFreq = getCpuCurrentFreq();
        String glRenderer = getGlRenderer(context);
        StringBuilder builder = new StringBuilder();
        return builder.append(cpuModel)
                .append("#")
                .append(coreCount)
                .append("#")
                .append(currentFreq)
                .append("#")
                .append(glRenderer)
                .toString();
    }

    /**
     * 当前cpu频率
     */
    public static long getCpuCurrentFreq() {
        // Only cpu0 is sampled, and the number is returned unscaled. A missing file, a denied read
        // or an empty file (null line, then a NullPointerException on trim) all end in 0.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
            long currentFreq = Long.parseLong(bufferedReader.readLine().trim());
            return currentFreq;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }


    /**
     * 获取设备类型
     *
     * @param context 上下文
     * @return 设备类型: Phone-手机, Tablet-平板电脑, Laptop-笔记本电脑, Smart TV-智能电视
     */
    public static String getDeviceType(Context context) {
        // The diagonal in inches comes from pixel counts divided by physical dpi, and int divided
        // by float gives float division. For example, 1080x2340 at 400 dpi on both axes gives
        // sqrt(2.7^2 + 5.85^2) ≈ 6.44, which is "Phone".
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // 屏幕实际宽度（像素个数）除以物理密度
        double x = Math.pow((metrics.widthPixels) / metrics.xdpi, 2);
        // 屏幕实际高度（像素个数）除以物理密度
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        // 屏幕尺寸
        double screenSize = Math.sqrt(x + y);
        //手机
        if (screenSize < 7) {
            return "Phone";
        }
        // 平板
        if (screenSize < 12) {
            return "Tablet";
        }
        // 笔记本电脑
        if (screenSize < 16) {
            return "Laptop";
        }
        //电视
        return "Smart TV";
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getGlRenderer(Context context) {
        String renderer = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 is OpenGL ES
            // 3.0. Devices below that skip the probe and get "".
            if (info.reqGlEsVersion >= 0x30000) {
                // GL queries need a context that is current on this thread. The steps are:
                // initialize the display, choose an RGBA8888 config without depth or stencil,
                // create a context and an offscreen pbuffer, and make them current. Only then is
                // glGetString called.
                EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                EGL14.eglInitialize(display, version, 0, version, 1);

                //surface配置
                int[] recordableConfigAttributes = new int[]{
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        // surface绘制的目标api类型
                        EGL14.EGL_RED_SIZE, 8,
                        EGL14.EGL_GREEN_SIZE, 8,
                        EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, 8,
                        EGL14.EGL_DEPTH_SIZE, 0,
                        EGL14.EGL_STENCIL_SIZE, 0,
                        EGL14.EGL_NONE
                };

                int[] numConfigs = new int[1];
                EGLConfig[] eglConfigs = new EGLConfig[1];
                // With a single output slot, the first matching config is the one used.
                EGL14.eglChooseConfig(display, recordableConfigAttributes, 0, eglConfigs,
                        0, eglConfigs.length, numConfigs, 0);
                EGLConfig eglConfig = eglConfigs[0];

                int[] contextAttributes = new int[]{
                        EGL14.EGL_NONE
                };
                EGLContext eglContext = EGL14.eglCreateContext(display, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttributes, 0);

                int[] surfaceAttributes = new int[]{
                        EGL14.EGL_NONE
                };
                EGLSurface surface = EGL14.eglCreatePbufferSurface(display, eglConfig, surfaceAttributes, 0);

                // 激活当前的context，这样就可通过gl相关系列函数获取一些显卡相关的信息
                EGL14.eglMakeCurrent(display, surface, surface, eglContext);
                renderer = GLES20.glGetString(GLES20.GL_RENDERER);

                //释放资源
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, eglContext);
                EGL14.eglTerminate(display);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return renderer;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return 返回网络类型: NO(无网络)，WIFI，2G，3G，4G，5G，或移动网络子类型名称
     */
    public static String getNetworkType(Context context) {
        try {
            NetworkInfo activeNetwork = null;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the connectivity lookup fails, activeNetwork stays null and the method reports
            // "NO", the same as when offline.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                return "NO";
            } else {
                String type = "NO";
                // Wi-Fi is checked first. A connected network that is neither Wi-Fi nor mobile
                // keeps the initial "NO".
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subTypeName = activeNetwork.getSubtypeName();
                    int networkType = activeNetwork.getSubtype();
                    // Known subtype codes map to generations: the listed 2G and 3G codes, LTE as
                    // 4G and NR as 5G.
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            type = "2G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            type = "3G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            type = "4G";
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_NR: {
                            type = "5G";
                            break;
                        }
                        default: {
                            // Unlisted codes fall back to the subtype name: the three 3G family
                            // names map to "3G" and any other name is returned as is. A null name
                            // throws here, and the outer catch returns "NO".
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subTypeName.equalsIgnoreCase("WCDMA")
                                    || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                type = "3G";
                            } else {
                                type = subTypeName;
                            }
                            break;
                        }
                    }
                }
                return type;
            }
        } catch (Exception e) {
            return "NO";
        }
    }

    public static int getScreenHeight(Context context) {
        try {
            // Pixel height from the default display's metrics; 0 if the service or display cannot
            // be read.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * cpu最大频率
     */
    public static synchronized String getCpuMaxFreq() {

        if (!maxFreqCache.equals("N/A")) {
            return maxFreqCache;
        }
        try {
            BufferedReader bufferedReader = null;
            FileReader fileReader = null;
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            bufferedReader = new BufferedReader(fileReader);
            String currentFreq = bufferedReader.readLine().trim();
            // The raw text is cached before parsing. If it is not a number, the catch returns that
            // raw text, and it stays cached for later calls.
            maxFreqCache = currentFreq;
            // Dividing by 10^6 turns the kHz figure into GHz, so "1804800" becomes 1.8048 and is
            // formatted as "1.80". DecimalFormat follows the default locale, so the separator may
            // be a comma.
            float freq = Float.valueOf(currentFreq) / 1000.0f / 1000.0f;
            DecimalFormat df = new DecimalFormat("######0.00");
            currentFreq = df.format(freq);
            bufferedReader.close();
            fileReader.close();

            maxFreqCache = currentFreq.trim();
            return maxFreqCache;
        } catch (Exception e) {
            e.printStackTrace();
            return maxFreqCache;
        }

    }

    public static int getScreenWidth(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * cpu最小频率
     */
    public static synchronized String getCpuMinFreq() {
        // Works like getCpuMaxFreq on the minimum-frequency file, including caching raw text when
        // parsing fails; "300000" becomes "0.30".
        if (!"N/A".equals(minFreqCache)) {
            return minFreqCache;
        }
        try {
            BufferedReader bufferedReader = null;
            FileReader fileReader = null;
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            bufferedReader = new BufferedReader(fileReader);
            String currentFreq = bufferedReader.readLine().trim();
            minFreqCache = currentFreq;
            float freq = Float.valueOf(currentFreq) / 1000.0f / 1000.0f;
            DecimalFormat df = new DecimalFormat("######0.00");
            currentFreq = df.format(freq);
            bufferedReader.close();
            fileReader.close();

            minFreqCache = currentFreq.trim();
            return minFreqCache;
        } catch (Exception e) {
            e.printStackTrace();
            return minFreqCache;
        }
    }

    /**
     * cpu核数
     */
    public static int getCpuCoreCount() {
        //1. 4.2 (SDK 17) 及更高版本
        if (Build.VERSION.SDK_INT >= 17) {
            // From API 17 the runtime's processor count is used directly.
            return Runtime.getRuntime().availableProcessors();
        }
        //2. 4.2 (SDK 17) 以下版本
        else {
            try {
                //Get directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                // Older releases count only entries named "cpu" plus digits, so cpufreq and
                // cpuidle are skipped; cpu0 to cpu3 gives 4. A failed listing returns a null
                // array, which throws, and the catch returns 1.
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                        return false;
                    }
                });
                return files.length;
            } catch (Exception e) {
                return 1;
            }
        }
    }


    public static String getCarrier(Context context) {
        // Always returns the same fixed string; the context argument is not read.
        return "\u672a\u77e5\u8fd0\u8425\u5546";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // When the AFCommon flag is off, "" is returned, and getDeviceUID then falls back to its
        // time-based seed.
        if (!AFCommon.enableAndroidId) {
            return "";
        }
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取deviceUID
     */
    public static String getDeviceUID(Context context) {
        // A stored non-empty UID is returned unchanged. Only an empty stored value leads to
        // building a new one.
        String deviceUid = PreferenceUtils.instance().getDeviceUID();
        if (!TextUtils.isEmpty(deviceUid)) {
            return deviceUid;
        } else {
            String seed = getAndroidId(context);
            if (TextUtils.isEmpty(seed)) {
                // Without an Android ID, the seed is the current millis followed by three random
                // digits 0-9. It differs on every generation, so only the stored copy keeps the
                // UID stable.
                Random random = new Random();
                seed = System.currentTimeMillis() + "" + random.nextInt(10) + "" +
                        random.nextInt(10) + random.nextInt(10);
            }
            String strImei = getImei(context);
            String idPart = strImei + seed;
            String strManufacturer = getManufacturer();
            String strModel = getModel();
            String strDevice = getDevice();
            String cpuMaxFreq = getCpuMaxFreq();
            String hardware = strManufacturer + strModel + strDevice + cpuMaxFreq;
            String idAndHardware = idPart + hardware;
            // The high 64 bits hash IMEI, seed and hardware together. The low bits hash the
            // hardware string alone, arithmetic-shifted right by 10 so the sign is kept.
            UUID deviceUuid = new UUID(hashString(idAndHardware), hashString(hardware) >> 10);
            // instance(context) ensures PreferenceUtils has opened its file; the UID itself is
            // written through SdkShareUtils.
            PreferenceUtils.instance(context).setDeviceUID(deviceUuid.toString());
            return deviceUuid.toString();
        }
    }

    public static String getImei(Context context) {
        // Gated by a flag like getAndroidId. A null manager, an empty ID or any exception, such as
        // a denied phone-state permission, all return "".
        if (!AFCommon.enableImei) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String imei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isTablet(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // 屏幕实际宽度（像素个数）除以物理密度
        double x = Math.pow((metrics.widthPixels) / metrics.xdpi, 2);
        // 屏幕实际高度（像素个数）除以物理密度
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        // 屏幕尺寸
        double screenSize = Math.sqrt(x + y);
        // Uses the same diagonal as getDeviceType, so this is true exactly when that method would
        // not return "Phone".
        if (screenSize >= 7) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("NewApi")
    public static String getSupportedAbisJson() {
        try {
            // Returns a JSON array of ABI names in preference order, such as
            // ["arm64-v8a","armeabi-v7a"], or "[]" when an exception is caught.
            JSONArray jsonArray = new JSONArray(Build.SUPPORTED_ABIS);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "[]";
    }


    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // Returns only the language part of the default locale, e.g. "zh" for zh_CN.
        String lang = locale.getLanguage();
        return lang;
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 时区
     */
    public static int getTimeZoneOffsetHours() {
        try {
            // The offset includes daylight saving at this moment. Integer division truncates
            // toward zero, so UTC+5:30 gives 5 and UTC-3:30 gives -3; -99 marks failure.
            long millisecondOffSet = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            return (int) (millisecondOffSet / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -99;
    }

    /**
     * 获取总内存大小
     */
    public static String getTotalMemory() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        float mem = 0.0f;
        String result = "";
        try {
            fileReader = new FileReader("/proc/meminfo");
            // The buffer holds only 8 chars, but readLine still returns the whole first line.
            bufferedReader = new BufferedReader(fileReader, 8);
            String s = bufferedReader.readLine();
            // The first line of /proc/meminfo reads "MemTotal: n kB". The second token is divided
            // by 1024 twice, so 3857408 gives "3.68", in GB. Failure gives "N/A".
            String[] strings = s.split("\\s+");
            mem = Float.valueOf(strings[1]) / 1024.0f / 1024.0f;
            DecimalFormat df = new DecimalFormat("######0.00");
            result = df.format(mem);

        } catch (Exception e) {
            e.printStackTrace();
            return "N/A";
        } finally {
            try {
                fileReader.close();
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 客户端代理端口
     */
    public static int getProxyPort() {
        // With the "-1" default, an unset property parses to -1.
        String proxyPort = System.getProperty("http.proxyPort", "-1");
        if (proxyPort != null) {
            return Integer.parseInt(proxyPort);
        }
        return -1;
    }
}
