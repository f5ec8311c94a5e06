/*
 * Static helpers shared across the SDK: unit conversions and screen measures, package and manifest
 * queries, a curfew countdown, asset reading, login result handling, window flag setup, toasts and
 * a device address lookup. Most methods catch their own exceptions and return a fallback such as
 * "", null, 0 or false instead of throwing. Login results go into UserSession and then on to a
 * certification dialog, the login success event, an anti-addiction dialog or a toast. The three
 * window methods act only when AFCommon.enableFullscreen is set and the device runs API 28 or
 * later.
 */
package com.melsalia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.melsalia.constants.AFCommon;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.CommonTipDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class Util {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int pxToDp(Context context, float pxValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest value: 100 px at density 2.75 is 36.36, and adding 0.5 then
            // truncating gives 36.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
        }
        // Reached only when reading the density fails; the pixel value is then returned truncated
        // and unconverted.
        return (int) pxValue;
    }

    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is absent.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(metrics);
        // Used when the system dimension is missing: a fixed dp height by density bucket (19 for
        // low, 38 for high, 25 for the rest), converted to pixels.
        return Util.dpToPx(context,
                metrics.densityDpi == DisplayMetrics.DENSITY_LOW ? 19 :
                metrics.densityDpi == DisplayMetrics.DENSITY_HIGH ? 38 :
                25
        );
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static float getFloatRatio(Context context, String x, String y) {
        // Divides the float stored under dimen x by dimen y in whole dp; for example, x of 0.8 and
        // y of 200 px at density 2 gives 0.8 / 100 = 0.008. A y that rounds to 0 dp yields
        // Infinity or NaN rather than an exception, because the numerator is a float.
        return ResourceUtils.getFloatValue(context, x) / Util.pxToDp(context, ResourceUtils.getDimension(context, y));
    }

    public static long getCurfewRemainingMillis(long currentTimestampSeconds) {
        try {
            String currentTimestamp = String.valueOf(currentTimestampSeconds);
            // Only 10-digit timestamps in seconds pass; a millisecond value has 13 digits and
            // returns 0.
            if (currentTimestamp.length() != 10) {
                return 0;
            }

            // The start and end settings are parsed as "HH:mm"; a malformed value throws and ends
            // in the catch, which returns 0.
            String[] startTimeParts = AFCommon.underAgeStartTime.split(":");
            int startHours = Integer.parseInt(startTimeParts[0]);
            int startMinutes = Integer.parseInt(startTimeParts[1]);

            String[] endTimeParts = AFCommon.underAgeEndTime.split(":");
            int endHours = Integer.parseInt(endTimeParts[0]);
            int endMinutes = Integer.parseInt(endTimeParts[1]);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimestampSeconds * 1000);

            Calendar startCalendar = Calendar.getInstance();
            // Start and end are placed on the timestamp's own day in the default time zone.
            startCalendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    startHours,
                    startMinutes,
                    0
            );

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    endHours,
                    endMinutes,
                    0
            );

            // Both bounds are strict and fall on the same day, so a window whose end is earlier
            // than its start never matches. Example: with a start of 20:00, an end of 21:00 and a
            // time of 20:30, the result is 1800000 - 10000 = 1790000 ms; the subtraction is
            // clamped at 0.
            if (calendar.after(startCalendar) && calendar.before(endCalendar)) {
                // 多减10秒误差
                return Math.max(endCalendar.getTimeInMillis() - calendar.getTimeInMillis() - 10 * 1000, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String getSignatureSha1(Context context) {
        try {
            // Hashes only the first signing certificate; SHA-1 gives 20 bytes, so the result is 40
            // uppercase hex characters.
            byte[] appSignature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return bytesToHex(MessageDigest.getInstance("SHA1").digest(appSignature));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // assets 目录下文件的读取
    public static String readAssetText(Context context, String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;

        try {
            // Uses the platform default charset, and lines are appended without separators, so a
            // file with the lines a and b comes back as "ab".
            inputReader = new InputStreamReader(context.getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            StringBuilder result = new StringBuilder();
            String line = null;

            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }

            return result.toString();
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader beneath it, so the
            // second close does nothing.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception, so a failed read gives null rather than "".
        return null;
    }

    /**
     * byte 数组转 16进制
     * @param data 字节数据
     * @return 16进制表示
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.length; ++i) {
            // Masking maps a negative byte into 0 to 255: -1 becomes 255, then "ff", then "FF"; 10
            // becomes "a", which is padded to "0A".
            int value = data[i] & 0xFF;
            String i2hs = Integer.toHexString(value);

            if (i2hs.length() == 1) {
                sb.append('0');
            }

            sb.append(i2hs.toUpperCase());
        }

        return sb.toString();
    }

    public static String getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if ((applicationInfo != null) && (applicationInfo.metaData != null) && applicationInfo.metaData.containsKey(key)) {
                // Appending "" turns any stored value type into text, so an integer 5 gives "5"; a
                // missing key or a failure gives null.
                return applicationInfo.metaData.get(key) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressLint("NewApi")
    public static void disableFinishOnTouchOutside(Activity activity) {
        // setFinishOnTouchOutside exists from API 11, one level above GINGERBREAD_MR1.
        if (getSdkVersion() > Build.VERSION_CODES.GINGERBREAD_MR1)  {
            activity.setFinishOnTouchOutside(false);
        }
    }

    public static void handleLoginResult(Context context, HttpResult result, CommonTipDialog.CommonTipDialogListener listener) {
        // 保存最后一次登录信息
        UserSession.getInstance().setLoginMsg(result.getMessage());

        // The message was saved above for both outcomes. On success the account is added, and then
        // exactly one of two things happens: the certification prompt opens when
        // enableCertification is set and getHadIDAuth is false, or else the login success event
        // fires.
        if (result.isSuccess()) {
            // 保存当前登录的账号
            UserSession.getInstance().addAccount((AFAccountEntity) result.getObj());
            // 未成年人防沉迷，如果没有完成身份认证，弹出认证提示
            if (AFCommon.enableCertification && !UserSession.getInstance().getHadIDAuth()) {
                // Uses the shared AFCommon context rather than the context argument; continuing
                // calls PageNavigator.openAuthWebPage.
                DialogUtil.showCertificationDialog(AFCommon.context, new CommonTipDialog.CommonTipDialogListener() {

                    @Override
                    public void onContinueClick() {
                        PageNavigator.openAuthWebPage(AFCommon.context);
                    }

                    @Override
                    public void onCancelClick() {
                        // do nothing
                    }
                });
            } else {
                // 触发登录成功
                AFLoginEvent.onLoginSuccess();
            }
        } else {
            // 显示提示信息
            if (result.getCode() == 10128) {
                // Only this path uses the listener argument; an empty server message is replaced
                // by the built-in notice.
                DialogUtil.showAntiAddictionConfirm(context,  TextUtils.isEmpty(result.getMessage()) ? "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，未成年玩家（未满18周岁）在22:00-8:00之间无法进行游戏，请合理安排时间。" : result.getMessage(), listener);
            } else if (result.getCode() == 12001) {
                // nothing to do
            } else {
                Util.showToastOnUiThread(context, result.getMessage());
            }
        }
    }

    public static void enableFullscreen(Window window, View rootView) {
        try {
            // layoutInDisplayCutoutMode exists from API 28. requestFeature must run before the
            // window's content is set; otherwise it throws, the empty catch swallows the
            // exception, and none of the later flags are applied.
            if (AFCommon.enableFullscreen && Build.VERSION.SDK_INT >= 28) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);

                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
        } catch (Exception e) {}
    }

    /**
     * Uses the same gate as enableFullscreen but skips the title feature, and also hides the
     * status and navigation bars; sticky immersive mode brings them back only briefly after a
     * swipe.
     */
    public static void enableImmersiveMode(Window window, View rootView) {
        try {
            if (AFCommon.enableFullscreen && Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);

                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        } catch (Exception e) {}
    }

    public static void enableLayoutFullscreen(Window window, View rootView) {
        try {
            if (AFCommon.enableFullscreen && Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);

                // Without an immersive flag, the hidden navigation bar reappears on the next
                // touch.
                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }
        } catch (Exception e) {}
    }

    public static boolean isComponentDeclared(Context context, Intent intent) {
        try {
            // An intent without an explicit component throws here, and the catch turns that into
            // false without showing a toast.
            String componentClassName = intent.getComponent().getClassName();

            PackageInfo packageInfo = null;
            ActivityInfo[] activities = null;

            // Activities, services, providers and receivers are fetched in four separate queries,
            // and each is compared by class name ignoring case; the first match returns true.
            packageInfo = context.getPackageManager().getPackageInfo(context .getPackageName(), PackageManager.GET_ACTIVITIES);
            activities = packageInfo.activities;

            if (activities != null && activities.length > 0) {
                for (ActivityInfo activityInfo: activities) {
                    if (activityInfo.name.equalsIgnoreCase(componentClassName)) {
                        return true;
                    }
                }
            }

            packageInfo = context.getPackageManager().getPackageInfo(context .getPackageName(), PackageManager.GET_SERVICES);

            ServiceInfo[] serviceInfos = packageInfo.services;

            if (serviceInfos != null && serviceInfos.length > 0) {
                for (ServiceInfo serviceInfo: serviceInfos) {
                    if (serviceInfo.name.equalsIgnoreCase(componentClassName)) {
                        return true;
                    }
                }
            }

            packageInfo = context.getPackageManager().getPackageInfo(context .getPackageName(), PackageManager.GET_PROVIDERS);

            ProviderInfo[] providerInfos = packageInfo.providers;

            if (providerInfos != null && providerInfos.length > 0) {
                for (ProviderInfo providerInfo: providerInfos) {
                    if (providerInfo.name.equalsIgnoreCase(componentClassName)) {
                        return true;
                    }
                }
            }

            packageInfo = context.getPackageManager().getPackageInfo(context .getPackageName(), PackageManager.GET_RECEIVERS);

            ActivityInfo[] receiverInfos = packageInfo.receivers;

            if (receiverInfos != null && receiverInfos.length > 0) {
                for (ActivityInfo activityInfo: receiverInfos) {
                    if (activityInfo.name.equalsIgnoreCase(componentClassName)) {
                        return true;
                    }
                }
            }

            // Reached when no component matches; this toast is shown directly on the calling
            // thread, unlike showToastOnUiThread.
            Toast.makeText(context, "" + componentClassName, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static ListView createDividedListView(Context context) {
        ListView listView = new ListView(context);
        // The divider is the named color resource loaded as a drawable, 1 dp high.
        listView.setDivider(ResourceUtils.getColorDrawable(context, "af_login_edittext_bg_stroke"));
        listView.setDividerHeight(dpToPx(context, 1));
        return listView;
    }

    public static void showToastOnUiThread(Context context, String message) {
        // The toast is created inside the runnable handed to DialogUtil.runOnMain, not on the
        // calling thread.
        DialogUtil.runOnMain(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    @SuppressLint("MissingPermission")
    public static String getMacAddress(Context context) {
        try {
            // Takes one of three paths by API level: below 23 the Wi-Fi service, 24 and up the
            // wlan0 network interface, and exactly 23 the sysfs address file.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                    return wifiInfo.getMacAddress();
                } else {
                    return "";
                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                List< NetworkInterface > nilist = Collections.list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface ni: nilist) {
                    if (ni.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = ni.getHardwareAddress();

                        if (macBytes != null) {
                            StringBuilder macAddress = new StringBuilder();

                            for (byte b: macBytes) {
                                // Each byte prints as two lowercase hex digits followed by a
                                // colon; Formatter treats a byte as unsigned, so -1 prints as
                                // "ff".
                                macAddress.append(String.format("%02x:", b));
                            }

                            if (macAddress.length() > 0) {
                                // Drops the trailing colon.
                                macAddress.deleteCharAt(macAddress.length() - 1);
                            }

                            return macAddress.toString();
                        }
                    }
                }

                // No wlan0 interface, or one without a hardware address, gives "".
                return "";
            } else {
                try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
                    // Returns the file's first line, or null when the file is empty.
                    return reader.readLine();
                }
            }
        } catch (Exception e) {}

        // Any exception, including a missing file or a permission failure, ends here with "".
        return "";
    }

    public static HttpResult payVirtual(AFPayInfo afPayInfo, String productPriceField) {
        // Forwards to the ServerApi singleton and returns its result unchanged.
        return ServerApi.getInstance().requestVirtualOrder(afPayInfo, productPriceField);
    }

}
