/*
 * Guesses whether the app runs in an emulator from a few device signals and remembers the verdict
 * in PreferenceUtils. isEmulator answers from the stored value when one is present. Otherwise one
 * specific manufacturer string alone counts as an emulator. Any other device counts only when it
 * is on Wi-Fi and is also on AC power while charging or full, at exactly 100% battery, or showing
 * root indicators. The verdict is stored after the first check, so later network, battery or root
 * changes do not alter it.
 */
package com.melsalia.mixsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import java.io.File;

public class EmulatorDetector {
    public static boolean isEmulator(Context context) {
        // cached result: 0 = not yet checked, 1 = emulator
        int isEmulator = PreferenceUtils.instance().getIsEmulator();
        if (isEmulator != 0) {
            // Any stored nonzero value other than 1 reads as not an emulator.
            return isEmulator == 1;
        } else {
            if (isMuMu()) {
                LogUtil.d("EmulatorUtil", "checkMuMu", "true");
                PreferenceUtils.instance().setIsEmulator(true);
                return true;
            } else {
                // Wi-Fi is required on this path, so battery or root signals alone never mark an
                // emulator.
                boolean emulator = DeviceInfo.getNetworkType(context).equalsIgnoreCase("WIFI") && (isBatteryPluggedOrFull(context) || hasRootAccess());
                PreferenceUtils.instance().setIsEmulator(emulator);
                return emulator;
            }
        }
    }

    private static boolean isBatteryPluggedOrFull(Context context) {
        try {
            // Registering a null receiver returns the current sticky battery intent without
            // subscribing to updates.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            boolean pluggedAc = true;
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC power while charging or full counts. USB, wireless or unknown plug values
            // fall through.
            if (plugged == -1 || !charging || plugged != BatteryManager.BATTERY_PLUGGED_AC) {
                pluggedAc = false;
            } else {
                LogUtil.d("EmulatorUtil", "checkBattery", "BATTERY_PLUGGED_AC");
            }
            if (pluggedAc) {
                return pluggedAc;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when the AC check fails or throws. On Android 5.0 and later, a capacity of
        // exactly 100 counts, and the log line is written whatever value is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int capacity = ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            LogUtil.d("EmulatorUtil", "checkBattery", "battery is 100%");
            return capacity == 100;
        }
        return false;
    }

    private static boolean isMuMu() {
        return "Netease".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean hasRootAccess() {
        boolean rooted = false;
        // Every path is checked with no early exit, and any existing file sets the flag.
        for (String path : new String[]{"/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/system/bin/cufsdosck", "/system/xbin/cufsdosck", "/system/bin/cufsmgr", "/system/xbin/cufsmgr", "/system/bin/cufaevdd", "/system/xbin/cufaevdd", "/system/bin/conbb", "/system/xbin/conbb"}) {
            if (new File(path).exists()) {
                rooted = true;
            }
        }
        // A build tagged with test-keys also counts as rooted.
        if ((Build.TAGS != null && Build.TAGS.contains("test-keys")) || rooted) {
            rooted = true;
        }
        LogUtil.d("EmulatorUtil", "hasRootPrivilege", String.valueOf(rooted));
        return rooted;
    }
}
