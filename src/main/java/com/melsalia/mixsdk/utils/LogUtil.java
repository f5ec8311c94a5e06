/*
 * Thin wrappers over android.util.Log that build the tag from a class name and a method name. The
 * debug_ variants log only when JoySDK reports debug mode and use the prefix "JoySDK_Debug#"; the
 * others always log under "JoySDK#".
 */
package com.melsalia.mixsdk.utils;

import android.util.Log;

import com.melsalia.mixsdk.JoySDK;

public class LogUtil {
    public static void debug_d(String className, String methodName, String msg) {
        if (JoySDK.getInstance().isDebug()) {
            // For example, className "Pay" and methodName "init" give the tag
            // "JoySDK_Debug#Pay.init".
            Log.d("JoySDK_Debug#" + className + "." + methodName, msg);
        }
    }

    public static void debug_w(String className, String methodName, String msg) {
        if (JoySDK.getInstance().isDebug()) {
            Log.w("JoySDK_Debug#" + className + "." + methodName, msg);
        }
    }

    public static void debug_e(String className, String methodName, String msg) {
        if (JoySDK.getInstance().isDebug()) {
            Log.e("JoySDK_Debug#" + className + "." + methodName, msg);
        }
    }

    public static void d(String className, String methodName, String msg) {
        Log.d("JoySDK#" + className + "." + methodName, msg);
    }

    public static void e(String className, String methodName, String msg) {
        Log.e("JoySDK#" + className + "." + methodName, msg);
    }

    public static void w(String className, String methodName, String msg) {
        Log.w("JoySDK#" + className + "." + methodName, msg);
    }
}
