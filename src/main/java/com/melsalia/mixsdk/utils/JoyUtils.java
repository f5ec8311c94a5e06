/*
 * Static helpers for hashing text, turning a map into JSON, reading bean values through getters by
 * reflection, showing an exit dialog, ending the process and laying a window out under the display
 * cutout. The methods do not call one another and keep no shared state.
 */
package com.melsalia.mixsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JoyUtils {
    /**
     * SHA1加密
     *
     * @param inputStr
     * @return
     */
    public static String SHA1(String inputStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // The bytes come from the platform default charset, so non-ASCII input hashes
            // according to that charset.
            digest.update(inputStr.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF makes the byte unsigned, and one-digit values get a leading
                // zero, so byte 0x0A becomes "0a" and the result is always 40 hex characters.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if SHA-1 is unavailable; callers then get "" rather than null.
        return "";
    }

    public static String createJsonDataFormHashMap(Map map) {

        JSONObject data = new JSONObject();
        try {
            // Keys are read as String; a non-String key or any failing put is caught and yields
            // "".
            Set<String> set = map.keySet();
            for (String key : set) {
                data.put(key, map.get(key));
            }
            return data.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static void exitSDK(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定退出游戏?");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new KillGameClickListener(context));
        builder.setNeutralButton("取消", new NoOpClickListener());
        builder.show();
    }

    public static String getAppVersionName(Context ctx){
        return DeviceInfo.getAppVersionName(ctx);
    }

    public static Object getFieldValueByName(String fieldName, Object o) {
        try {
            // Builds a bean getter name, so "age" becomes "getAge". Only public methods are found,
            // and any failure, including an empty name, returns null.
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter);
            Object value = method.invoke(o);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] getFieldNames(Object o) {
        // Lists only the fields declared by the object's own class, not inherited ones.
        Field[] fields = o.getClass().getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = fields[i].getName();
        }
        return fieldNames;
    }

    public static void killGame(Activity activity) {
        activity.finish();
        // finish runs first, so the activity is asked to close before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void requestLayoutFullscreen(Window window, View decorView) {
        try {
            // Acts only on Android 9 (API 28) and later; on older versions, or after any
            // exception, the window is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 隐藏底部虚拟按键
            }
        } catch (Exception ex) {
        }
    }

}
