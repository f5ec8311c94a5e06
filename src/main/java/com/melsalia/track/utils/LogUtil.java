package com.melsalia.track.utils;

import android.util.Log;

import com.melsalia.track.config.ConfigManager;

public class LogUtil {

    public static void errorIfDebug(String LEVEL_TAG, String codeWhere, String msg) {
        if (isDebugMode()) {
            logError(LEVEL_TAG, codeWhere, msg);
        }
    }

    public static void debugIfDebug(String LEVEL_TAG, String codeWhere, String msg) {
        if (isDebugMode()) {
            logDebug(LEVEL_TAG, codeWhere, msg);
        }
    }

    private static boolean isDebugMode() {
        if (ConfigManager.getInstance().getInitConfig() == null) {
            return true;
        }
        return ConfigManager.getInstance().getInitConfig().isDebug();
    }

    public static void logError(String LEVEL_TAG, String codeWhere, String msg) {
        Log.e("LogSDK#" + LEVEL_TAG, codeWhere + "->" + msg);
    }

    public static void logWarning(String LEVEL_TAG, String codeWhere, String msg) {
        Log.w("LogSDK#" + LEVEL_TAG, codeWhere + "->" + msg);
    }

    public static void logDebug(String LEVEL_TAG, String codeWhere, String msg) {
        Log.d("LogSDK#" + LEVEL_TAG, codeWhere + "->" + msg);
    }
}
