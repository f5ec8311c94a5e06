/*
 * Wraps android.util.Log and builds each tag as a fixed prefix, '#', class name, '.', method name;
 * the arguments ("Login", "submit") give prefix#Login.submit.
 */
package com.melsalia.utils;

import android.util.Log;

import com.melsalia.constants.AFCommon;

public class LogUtil {

    public static void d(String className, String methodName, String message) {
        Log.d("AofeiSDK#" + className + "." + methodName, message);
    }

    /**
     * The debug_ variants log only while AFCommon.debug is true. They use a separate prefix, so
     * their output can be filtered apart from the always-on d, e and w.
     */
    public static void debug_d(String className, String methodName, String message) {
        if (AFCommon.debug) {
            Log.d("AofeiSDK_Debug#" + className + "." + methodName, message);
        }
    }

    public static void debug_e(String className, String methodName, String message) {
        if (AFCommon.debug) {
            Log.e("AofeiSDK_Debug#" + className + "." + methodName, message);
        }
    }

    public static void debug_w(String className, String methodName, String message) {
        if (AFCommon.debug) {
            Log.w("AofeiSDK_Debug#" + className + "." + methodName, message);
        }
    }

    public static void e(String className, String methodName, String message) {
        Log.e("AofeiSDK#" + className + "." + methodName, message);
    }

    public static void w(String className, String methodName, String message) {
        Log.w("AofeiSDK#" + className + "." + methodName, message);
    }
}
