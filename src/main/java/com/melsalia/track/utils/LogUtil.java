/*
 * Writes Android log lines tagged "LogSDK#" plus the tag, with the text "codeWhere->msg"; the
 * IfDebug methods write only when debug mode is on.
 */
package com.melsalia.track.utils;

import android.util.Log;

import com.melsalia.track.config.ConfigManager;

public class LogUtil {

    public static void errorIfDebug(String tag, String codeWhere, String msg) {
        if (isDebugMode()) {
            logError(tag, codeWhere, msg);
        }
    }

    public static void debugIfDebug(String tag, String codeWhere, String msg) {
        if (isDebugMode()) {
            logDebug(tag, codeWhere, msg);
        }
    }

    /**
     * Debug mode is on while ConfigManager has no init config yet, so messages from before init
     * are still logged; after that, the config's debug flag decides.
     */
    private static boolean isDebugMode() {
        if (ConfigManager.getInstance().getInitConfig() == null) {
            return true;
        }
        return ConfigManager.getInstance().getInitConfig().isDebug();
    }

    public static void logError(String tag, String codeWhere, String msg) {
        Log.e("LogSDK#" + tag, codeWhere + "->" + msg);
    }

    public static void logWarning(String tag, String codeWhere, String msg) {
        Log.w("LogSDK#" + tag, codeWhere + "->" + msg);
    }

    public static void logDebug(String tag, String codeWhere, String msg) {
        Log.d("LogSDK#" + tag, codeWhere + "->" + msg);
    }
}
