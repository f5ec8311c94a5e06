/*
 * Asks for runtime permissions and reports whether one is available. requestPermissions stores
 * true under each permission name in PreferenceUtils before asking the system. hasPermission
 * returns true for any stored name without asking the system, so once a permission has been
 * requested it reports true whatever the user answered.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static final int REQUEST_CODE = 25801;

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermissions(activity, new String[] { permission }, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission: permissions) {
            PreferenceUtils.instance().putBoolean(permission, true);
        }

        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        if (PreferenceUtils.instance().getBoolean(permission, false)) {
            return true;
        }

        return isPermissionGranted(activity, permission);
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        // Below API 23 permissions are granted at install time, so they count as granted.
        return Build.VERSION.SDK_INT < 23 || (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
    }
}
