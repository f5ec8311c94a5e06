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
            return isEmulator == 1;
        } else {
            if (isMuMu()) {
                LogUtil.d("EmulatorUtil", "checkMuMu", "true");
                PreferenceUtils.instance().setIsEmulator(true);
                return true;
            } else {
                boolean equalsIgnoreCase = DeviceInfo.getNetworkType(context).equalsIgnoreCase("WIFI") && (isBatteryPluggedOrFull(context) || hasRootAccess());
                PreferenceUtils.instance().setIsEmulator(equalsIgnoreCase);
                return equalsIgnoreCase;
            }
        }
    }

    private static boolean isBatteryPluggedOrFull(Context context) {
        try {
            Intent registerReceiver = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            boolean z = true;
            // status 2 = charging, 5 = full
            int status = registerReceiver.getIntExtra("status", -1);
            boolean z2 = status == 2 || status == 5;
            int intExtra = registerReceiver.getIntExtra("plugged", -1);
            if (intExtra == -1 || !z2 || intExtra != 1) {
                z = false;
            } else {
                LogUtil.d("EmulatorUtil", "checkBattery", "BATTERY_PLUGGED_AC");
            }
            if (z) {
                return z;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            int intProperty = ((BatteryManager) context.getSystemService("batterymanager")).getIntProperty(4);
            LogUtil.d("EmulatorUtil", "checkBattery", "battery is 100%");
            return intProperty == 100;
        }
        return false;
    }

    private static boolean isMuMu() {
        return "Netease".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean hasRootAccess() {
        boolean z = false;
        for (String str : new String[]{"/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/system/bin/cufsdosck", "/system/xbin/cufsdosck", "/system/bin/cufsmgr", "/system/xbin/cufsmgr", "/system/bin/cufaevdd", "/system/xbin/cufaevdd", "/system/bin/conbb", "/system/xbin/conbb"}) {
            if (new File(str).exists()) {
                z = true;
            }
        }
        if ((Build.TAGS != null && Build.TAGS.contains("test-keys")) || z) {
            z = true;
        }
        LogUtil.d("EmulatorUtil", "hasRootPrivilege", String.valueOf(z));
        return z;
    }
}
