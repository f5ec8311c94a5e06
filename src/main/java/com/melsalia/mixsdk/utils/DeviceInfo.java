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
    private static String cpuMaxFreqCache = "N/A";

    public static String buildUniqueParamsJson(Context context, String str) {
        try {
            JSONObject jSONObject = new JSONObject(getDeviceInfoJson(context));
            jSONObject.put("uniqueID", str);
            return jSONObject.toString();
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
        String uuid = generateUuid(String.valueOf(System.currentTimeMillis()) + random.nextInt(10) + random.nextInt(10) + random.nextInt(10));
        PreferenceUtils.instance().setDeviceUIDRandom(uuid);
        return uuid;
    }

    public static String getDeviceUid(Context context) {
        String deviceUID = PreferenceUtils.instance().getDeviceUID();
        if (!TextUtils.isEmpty(deviceUID)) {
            return deviceUID;
        }
        if (!JoyStatus.getInstance().hasInitialized()) {
            return "";
        }
        String generateUuid = PreferenceUtils.instance().getEnableAndroidReview() == 1 ? generateUuid(getAndroidId(context)) : getRandomDeviceUid(context);
        PreferenceUtils.instance().setDeviceUID(generateUuid);
        return generateUuid;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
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
            return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        } catch (Exception e) {
            e.printStackTrace();
            return -99;
        }
    }

    public static String getAndroidId(Context context) {
        return !isAndroidIdAvailable() ? "" : Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    // builds a UUID from the seed combined with hardware characteristics
    private static String generateUuid(String str) {
        String str2 = getManufacturer() + getDeviceModel() + getDeviceName() + getCpuMaxFrequency();
        return new UUID(hashString(str + str2), hashString(str2) >> 10).toString();
    }

    private static long hashString(String str) {
        long j = 0;
        if (str == null || str.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < str.length(); i++) {
            try {
                j = (j * 31) + str.charAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return j;
    }

    public static String getNetworkType(Context context) {
        String str;
        String typeName;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == 1) {
                str = "WIFI";
            } else if (activeNetworkInfo.getType() == 0) {
                typeName = activeNetworkInfo.getSubtypeName();
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        str = "2G";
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
                        if (typeName.equalsIgnoreCase("TD-SCDMA") || typeName.equalsIgnoreCase("WCDMA") || typeName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        }
                        return typeName;
                }
            } else {
                str = "NO";
            }
            return str;
        }
        typeName = "NO";
        return typeName;
    }

    public static int getScreenHeight(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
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
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getOperators(Context context) {
        return "未知运营商";
    }

    // classifies the device by its physical screen diagonal in inches
    public static String getDeviceType(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        double sqrt = Math.sqrt(Math.pow((double) (displayMetrics.widthPixels / displayMetrics.xdpi), 2.0d) + Math.pow((double) (displayMetrics.heightPixels / displayMetrics.ydpi), 2.0d));
        return sqrt < 7.0d ? "Phone" : sqrt < 12.0d ? "Tablet" : sqrt < 16.0d ? "Laptop" : "Smart TV";
    }

    // creates a temporary GLES 3 context to read GL_RENDERER
    public static String getGlRenderer(Context context) {
        String str = "";
        try {
            if (((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 196608) {
                EGLDisplay eglGetDisplay = EGL14.eglGetDisplay(0);
                EGL14.eglInitialize(eglGetDisplay, new int[2], 0, new int[2], 1);
                int[] iArr = new int[1];
                EGLConfig[] eGLConfigArr = new EGLConfig[1];
                EGL14.eglChooseConfig(eglGetDisplay, new int[]{12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12326, 0, 12344}, 0, eGLConfigArr, 0, 1, iArr, 0);
                EGLConfig eGLConfig = eGLConfigArr[0];
                int[] iArr2 = {12344};
                EGLContext eglCreateContext = EGL14.eglCreateContext(eglGetDisplay, eGLConfig, EGL14.EGL_NO_CONTEXT, iArr2, 0);
                EGLSurface eglCreatePbufferSurface = EGL14.eglCreatePbufferSurface(eglGetDisplay, eGLConfig, iArr2, 0);
                EGL14.eglMakeCurrent(eglGetDisplay, eglCreatePbufferSurface, eglCreatePbufferSurface, eglCreateContext);
                str = GLES20.glGetString(7937);
                EGL14.eglDestroySurface(eglGetDisplay, eglCreatePbufferSurface);
                EGL14.eglDestroyContext(eglGetDisplay, eglCreateContext);
                EGL14.eglTerminate(eglGetDisplay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getHardwareInfo(Context context) {
        String cpuModel = getCpuModel();
        if (cpuModel == null) {
            cpuModel = "";
        }
        return cpuModel.trim() + "#" + getCpuCount() + "#" + getCpuFrequency() + "#" + getGlRenderer(context);
    }

    public static String getDeviceInfoJson(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("sdkVersion", "V1.8.0.240612");
            jSONObject.put("sdkVersionCode", 10036);
            jSONObject.put("packageVersion", getAppVersionName(context));
            jSONObject.put("groupID", "3");
            jSONObject.put("channelID", String.valueOf(JoySDK.getInstance().getCurrChannel()));
            jSONObject.put("subChannelID", String.valueOf(JoySDK.getInstance().getCurrChannelSub()));
            jSONObject.put("platformTag", "acmegames");
            jSONObject.put("osType", "2");
            String apkId = JoySDK.getInstance().getSDKParams().getString("JOY_APK_ID");
            jSONObject.put("apkID", TextUtils.isEmpty(apkId) ? "" : apkId);
            jSONObject.put("channelVersion", JoySDK.getInstance().getSDKVersionCode());
            jSONObject.put("osVersion", Build.VERSION.RELEASE);
            jSONObject.put("device", getDeviceModel());
            jSONObject.put("networkType", getNetworkType(context));
            jSONObject.put("manufacturer", getManufacturer());
            jSONObject.put("deviceUID", getDeviceUid(context));
            jSONObject.put("deviceUIDRandom", getRandomDeviceUid(context));
            jSONObject.put("imei", getImei(context));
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
        if (Build.VERSION.SDK_INT >= 17) {
            return Runtime.getRuntime().availableProcessors();
        }
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirectoryFilter()).length;
        } catch (Exception unused) {
            return 1;
        }
    }

    public static long getCpuFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // max CPU frequency in GHz, cached after the first successful read
    public static String getCpuMaxFrequency() {
        if (!cpuMaxFreqCache.equals("N/A")) {
            return cpuMaxFreqCache;
        }
        try {
            FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            cpuMaxFreqCache = bufferedReader.readLine().trim();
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
        String str = Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0];
        if (str.contains("arm") || str.contains("ar")) {
            try {
                FileReader fileReader = new FileReader("/proc/cpuinfo");
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String str2 = "N/A";
                boolean z = true;
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        bufferedReader.close();
                        return str2;
                    }
                    if (readLine.contains("model name")) {
                        bufferedReader.close();
                        return readLine.split(":", 2)[1];
                    } else if (z) {
                        // fall back to the value of the first line
                        String[] split = readLine.split(":\\s+", 2);
                        if (split.length > 1) {
                            str2 = split[1];
                        }
                        z = false;
                    }
                }
            } catch (Exception e2) {
                e = e2;
            }
        } else if (str.contains("mip")) {
            try {
                BufferedReader bufferedReader2 = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                while (true) {
                    String readLine2 = bufferedReader2.readLine();
                    if (readLine2 != null) {
                        if (!readLine2.contains("cpu model")) {
                            continue;
                        }
                        bufferedReader2.close();
                        return readLine2.split(":", 2)[1];
                    }
                    if (bufferedReader2 != null) {
                        bufferedReader2.close();
                    }
                    return "N/A";
                }
            } catch (Exception e3) {
                e = e3;
            }
        } else if (!str.contains("x86") && !str.startsWith("i6")) {
            return "N/A";
        } else {
            try {
                BufferedReader bufferedReader3 = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                while (true) {
                    String readLine3 = bufferedReader3.readLine();
                    if (readLine3 != null) {
                        if (!readLine3.contains("model name")) {
                            continue;
                        }
                        bufferedReader3.close();
                        return readLine3.split(":", 2)[1];
                    }
                    if (bufferedReader3 != null) {
                        bufferedReader3.close();
                    }
                    return "N/A";
                }
            } catch (Exception e4) {
                e = e4;
            }
        }
        e.printStackTrace();
        return "N/A";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getProxyPort() {
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static boolean hasDeviceUid() {
        return !TextUtils.isEmpty(PreferenceUtils.instance().getDeviceUID());
    }

    public static boolean isAndroidIdAvailable() {
        if (PreferenceUtils.instance().getEnableAndroidReview() != 1) {
            return false;
        }
        return hasDeviceUid() || JoyStatus.getInstance().hasInitialized();
    }
}
