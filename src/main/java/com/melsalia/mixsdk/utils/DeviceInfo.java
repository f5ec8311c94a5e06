/*
 * Collects device, app, network and hardware facts and assembles them into a JSON report, along
 * with device identifiers that are kept in PreferenceUtils. getDeviceInfoJson drives the flow and
 * calls most of the other getters. On first use, getDeviceUid and getRandomDeviceUid create and
 * persist identifiers, each built by generateUuid from a seed hashed together with manufacturer,
 * model, device name and max CPU frequency. Whether the Android ID is read, or used as a seed,
 * depends on the stored review flag and on JoyStatus reporting initialization, so identifier
 * results can differ before and after initialization. The only shared static state is the cached
 * max CPU frequency.
 */
package com.melsalia.mixsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Config;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.constants.JoyStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Stays "N/A" until getCpuMaxFrequency reads the file successfully, then holds the formatted
     * GHz text for every later caller in the process.
     */
    private static String cpuMaxFreqCache = "N/A";

    /**
     * Produces the getDeviceInfoJson report plus a uniqueID key. Returns "" only when that report
     * text fails to parse or the put throws.
     */
    public static String buildUniqueParamsJson(Context context, String uniqueID) {
        try {
            JSONObject json = new JSONObject(getDeviceInfoJson(context));
            json.put("uniqueID", uniqueID);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getRandomDeviceUid(Context context) {
        String deviceUIDRandom = PreferenceUtils.instance().getDeviceUIDRandom();
        if (!TextUtils.isEmpty(deviceUIDRandom)) {
            return deviceUIDRandom;
        }
        Random random = new Random();
        // The seed is the current millisecond time followed by three random digits. For example,
        // time 12345 with digits 4, 0, 7 gives "12345407". The stored result is reused on every
        // later call, and the context argument is not read.
        String uuid = generateUuid(String.valueOf(System.currentTimeMillis()) + random.nextInt(10) + random.nextInt(10) + random.nextInt(10));
        PreferenceUtils.instance().setDeviceUIDRandom(uuid);
        return uuid;
    }

    public static String getDeviceUid(Context context) {
        String deviceUID = PreferenceUtils.instance().getDeviceUID();
        if (!TextUtils.isEmpty(deviceUID)) {
            return deviceUID;
        }
        // Nothing is stored on this path, so a call after initialization still creates and
        // persists the UID.
        if (!JoyStatus.getInstance().hasInitialized()) {
            return "";
        }
        // With the review flag at 1, the Android ID seeds the UUID; it can be read here because
        // initialization is already confirmed. Otherwise the random UID is reused or created, so
        // deviceUID and deviceUIDRandom end up equal.
        String uid = PreferenceUtils.instance().getEnableAndroidReview() == 1 ? generateUuid(getAndroidId(context)) : getRandomDeviceUid(context);
        PreferenceUtils.instance().setDeviceUID(uid);
        return uid;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing name, an empty name and any lookup failure all yield "".
            if (packageInfo.versionName == null || packageInfo.versionName.length() <= 0) {
                return "";
            }
            return packageInfo.versionName;
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSerial() {
        return "";
    }

    public static int getTimezoneOffset() {
        try {
            // getOffset includes daylight saving at the current instant. Integer division
            // truncates toward zero, so +5:30 (19800000 ms) gives 5 and -3:30 gives -3. The value
            // -99 marks failure.
            return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        } catch (Exception e) {
            e.printStackTrace();
            return -99;
        }
    }

    /**
     * Returns "" unless isAndroidIdAvailable allows the Settings query.
     */
    public static String getAndroidId(Context context) {
        return !isAndroidIdAvailable() ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // builds a UUID from the seed combined with hardware characteristics
    private static String generateUuid(String seed) {
        // The max frequency comes from the cached text, so it is "N/A" until the first successful
        // read. Its value changes the resulting UUID.
        String hardware = getManufacturer() + getDeviceModel() + getDeviceName() + getCpuMaxFrequency();
        // The high 64 bits hash the seed and hardware together. The low 64 bits are the hardware
        // hash shifted right by 10 with the sign kept. The bits go into the UUID as they are, so
        // its version and variant fields are whatever the hashes produce.
        return new UUID(hashString(seed + hardware), hashString(hardware) >> 10).toString();
    }

    /**
     * Polynomial hash with multiplier 31 over a long, wrapping silently on overflow. Null or empty
     * text gives 0. Example: "ab" gives 97*31 + 98 = 3105.
     */
    private static long hashString(String text) {
        long hash = 0;
        if (text == null || text.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < text.length(); i++) {
            try {
                hash = (hash * 31) + text.charAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    /**
     * Returns "WIFI", a generation label for mobile links, the subtype name for unlisted mobile
     * subtypes, or "NO" when nothing is connected or the type is neither Wi-Fi nor mobile.
     */
    public static String getNetworkType(Context context) {
        String networkType;
        String typeName;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                typeName = activeNetworkInfo.getSubtypeName();
                // Subtype codes are grouped under 2G, 3G, 4G and 5G. The 2G group breaks out to
                // the shared return below, while the other groups return directly.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        networkType = "2G";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return "3G";
                    case 13:
                        return "4G";
                    case 20:
                        return "5G";
                    default:
                        // Unlisted subtypes fall back to the reported name, except these three
                        // names, which are reported as 3G.
                        if (typeName.equalsIgnoreCase("TD-SCDMA") || typeName.equalsIgnoreCase("WCDMA") || typeName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        }
                        return typeName;
                }
            } else {
                networkType = "NO";
            }
            return networkType;
        }
        typeName = "NO";
        return typeName;
    }

    /**
     * Returns 0 on any failure, the same as getScreenWidth.
     */
    public static int getScreenHeight(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns one fixed label for every context; the context is never read.
     */
    public static String getOperators(Context context) {
        return "未知运营商";
    }

    // classifies the device by its physical screen diagonal in inches
    public static String getDeviceType(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels divided by dots per inch give each side in inches. Example: 1080 x 2340 pixels at
        // 400 dpi gives 2.7 and 5.85 inches, so the diagonal is about 6.44.
        double diagonalInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d));
        // Bands: under 7 is Phone, 7 to under 12 is Tablet, 12 to under 16 is Laptop, and anything
        // larger is Smart TV. The 6.44 example above is a Phone.
        return diagonalInches < 7.0d ? "Phone" : diagonalInches < 12.0d ? "Tablet" : diagonalInches < 16.0d ? "Laptop" : "Smart TV";
    }

    // creates a temporary GLES 3 context to read GL_RENDERER
    public static String getGlRenderer(Context context) {
        String renderer = "";
        try {
            // Only devices declaring GL ES 3.0 or higher are probed; the major version sits in the
            // upper 16 bits, hence 0x30000. Other devices return "".
            if (((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000) {
                EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                EGL14.eglInitialize(eglGetDisplay, new int[2], 0, new int[2], 1);
                int[] numConfigs = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                // Asks for one RGBA 8888 config usable for ES2 rendering, with no depth or stencil
                // buffer.
                EGL14.eglChooseConfig(eglGetDisplay, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0, EGL14.EGL_STENCIL_SIZE, 0, EGL14.EGL_NONE}, 0, configs, 0, 1, numConfigs, 0);
                EGLConfig eGLConfig = configs[0];
                int[] attribList = {EGL14.EGL_NONE};
                EGLContext eglCreateContext = EGL14.eglCreateContext(eglGetDisplay, eGLConfig, EGL14.EGL_NO_CONTEXT, attribList, 0);
                // A pbuffer surface is made current so glGetString has a current context to answer
                // from. The same empty attribute list serves both create calls.
                EGLSurface eglCreatePbufferSurface = EGL14.eglCreatePbufferSurface(eglGetDisplay, eGLConfig, attribList, 0);
                EGL14.eglMakeCurrent(eglGetDisplay, eglCreatePbufferSurface, eglCreatePbufferSurface, eglCreateContext);
                renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                // Teardown runs only after the query. An exception is printed, and the result
                // stays "" if it happened before the query.
                EGL14.eglDestroySurface(eglGetDisplay, eglCreatePbufferSurface);
                EGL14.eglDestroyContext(eglGetDisplay, eglCreateContext);
                EGL14.eglTerminate(eglGetDisplay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return renderer;
    }

    public static String getHardwareInfo(Context context) {
        String cpuModel = getCpuModel();
        if (cpuModel == null) {
            cpuModel = "";
        }
        // Joins the fields with "#", for example "model#8#1804800#renderer". The model is trimmed
        // because getCpuModel can return a leading space. The frequency is the raw current value,
        // and the renderer part may be empty.
        return cpuModel.trim() + "#" + getCpuCount() + "#" + getCpuFrequency() + "#" + getGlRenderer(context);
    }

    /**
     * Every put runs in order inside one try. An exception skips the keys after it, but the keys
     * already added are still returned.
     */
    public static String getDeviceInfoJson(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("sdkVersion", Config.version_name);
            jSONObject.put("sdkVersionCode", Config.version_code);
            jSONObject.put("packageVersion", getAppVersionName(context));
            jSONObject.put("groupID", "3");
            jSONObject.put("channelID", String.valueOf(JoySDK.getInstance().getCurrChannel()));
            jSONObject.put("subChannelID", String.valueOf(JoySDK.getInstance().getCurrChannelSub()));
            jSONObject.put("platformTag", "acmegames");
            jSONObject.put("osType", Constants.ANDROID);
            String apkId = JoySDK.getInstance().getSDKParams().getString("JOY_APK_ID");
            jSONObject.put("apkID", TextUtils.isEmpty(apkId) ? "" : apkId);
            jSONObject.put("channelVersion", JoySDK.getInstance().getSDKVersionCode());
            jSONObject.put("osVersion", Build.VERSION.RELEASE);
            jSONObject.put("device", getDeviceModel());
            jSONObject.put("networkType", getNetworkType(context));
            jSONObject.put("manufacturer", getManufacturer());
            // This call can create and persist both identifiers before deviceUIDRandom reads the
            // random one back.
            jSONObject.put("deviceUID", getDeviceUid(context));
            jSONObject.put("deviceUIDRandom", getRandomDeviceUid(context));
            jSONObject.put("imei", getImei(context));
            // The first call may run the emulator checks and persist the verdict.
            jSONObject.put("isEmulator", EmulatorDetector.isEmulator(context));
            jSONObject.put("ua", System.getProperty("http.agent"));
            jSONObject.put("oaid", PreferenceUtils.instance().getOaid());
            jSONObject.put("mediaCode", PreferenceUtils.instance().getMediaCode());
            jSONObject.put("timezoneOffset", getTimezoneOffset());
            jSONObject.put("androidID", getAndroidId(context));
            jSONObject.put("deviceType", getDeviceType(context));
            jSONObject.put("brand", Build.BRAND);
            jSONObject.put("screenHeight", getScreenHeight(context));
            jSONObject.put("screenWidth", getScreenWidth(context));
            jSONObject.put("operators", getOperators(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    public static int getCpuCount() {
        // Android 4.2 and later report the count directly. Older versions count the sysfs cpu
        // entries accepted by CpuDirectoryFilter, and return 1 if listing fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Runtime.getRuntime().availableProcessors();
        }
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirectoryFilter()).length;
        } catch (Exception unused) {
            return 1;
        }
    }

    public static long getCpuFrequency() {
        // Reads cpu0's current frequency as the kernel writes it, in kHz. Returns 0 if the file is
        // missing or unparsable, and the value varies between calls as the CPU scales.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // max CPU frequency in GHz, cached after the first successful read
    public static String getCpuMaxFrequency() {
        // Any value other than "N/A" counts as cached, so at most one successful read happens per
        // process.
        if (!cpuMaxFreqCache.equals("N/A")) {
            return cpuMaxFreqCache;
        }
        try {
            FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            cpuMaxFreqCache = bufferedReader.readLine().trim();
            // The file holds kHz, so dividing by 1000 twice gives GHz. For example, 2841600
            // becomes 2.8416 and is formatted to "2.84".
            float floatValue = ((Float.valueOf(cpuMaxFreqCache).floatValue() / 1000.0f) / 1000.0f);
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            bufferedReader.close();
            fileReader.close();
            cpuMaxFreqCache = decimalFormat.format((double) floatValue).trim();
            return cpuMaxFreqCache;
        } catch (Exception e) {
            e.printStackTrace();
            return cpuMaxFreqCache;
        }
    }

    public static String getCpuModel() {
        Exception e;
        // The primary ABI decides how /proc/cpuinfo is searched: arm-like, mips or x86 layouts.
        // Any other ABI returns "N/A" without reading the file.
        String abi = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0];
        if (abi.contains("arm") || abi.contains("ar")) {
            try {
                FileReader fileReader = new FileReader("/proc/cpuinfo");
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String firstValue = "N/A";
                boolean firstLine = true;
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        bufferedReader.close();
                        return firstValue;
                    }
                    if (readLine.contains("model name")) {
                        bufferedReader.close();
                        // Returns the text after the first colon with its leading space included;
                        // getHardwareInfo trims it.
                        return readLine.split(":", 2)[1];
                    } else if (firstLine) {
                        // fall back to the value of the first line
                        String[] split = readLine.split(":\\s+", 2);
                        if (split.length > 1) {
                            firstValue = split[1];
                        }
                        firstLine = false;
                    }
                }
            } catch (Exception e2) {
                e = e2;
            }
        } else if (abi.contains("mip")) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        // In this layout the CPU is named on a "cpu model" line. The first match
                        // wins, and "N/A" is returned when no line matches.
                        if (!readLine.contains("cpu model")) {
                            continue;
                        }
                        bufferedReader.close();
                        return readLine.split(":", 2)[1];
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    return "N/A";
                }
            } catch (Exception e3) {
                e = e3;
            }
        } else if (!abi.contains("x86") && !abi.startsWith("i6")) {
            return "N/A";
        } else {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        if (!readLine.contains("model name")) {
                            continue;
                        }
                        bufferedReader.close();
                        return readLine.split(":", 2)[1];
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    return "N/A";
                }
            } catch (Exception e4) {
                e = e4;
            }
        }
        // Every catch above ends here, which prints the error and returns "N/A".
        e.printStackTrace();
        return "N/A";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Reads the JVM http.proxyPort property. An unset property gives -1 through the default, and a
     * non-numeric value is caught and also gives -1.
     */
    public static int getProxyPort() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * True once getDeviceUid has persisted any UID.
     */
    public static boolean hasDeviceUid() {
        return !TextUtils.isEmpty(PreferenceUtils.instance().getDeviceUID());
    }

    /**
     * Requires the review flag at 1 and either a stored UID or SDK initialization. Otherwise
     * getAndroidId returns "" without querying Settings.
     */
    public static boolean isAndroidIdAvailable() {
        if (PreferenceUtils.instance().getEnableAndroidReview() != 1) {
            return false;
        }
        return hasDeviceUid() || JoyStatus.getInstance().hasInitialized();
    }
}
