/*
 * Reads the host app's package name, version name and display label, using the context's own
 * package name as the PackageManager lookup key. Both lookups return an empty string instead of
 * throwing when the package is not found.
 */
package com.melsalia.track.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInfo {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            String version = pi.versionName;
            // TextUtils.isEmpty is also true for a null versionName, so callers get an empty
            // string rather than null.
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppName(Context context) {
        String appName;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            appName = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = "";
        }
        return appName;
    }

}
