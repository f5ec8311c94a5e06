/*
 * Collects device facts for tracking payloads: OS release, model, brand, manufacturer and language
 * come from Build and the default Locale, while screen size, orientation, supported ABIs and
 * time-zone offset are read at each call. The screen-size, ABI and time-zone lookups catch any
 * exception and return a fixed fallback instead.
 */
package com.melsalia.track.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

public class DeviceInfo {

    private static String NOT_AVAILABLE = "N/A";

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getScreenWidth(Context context) {
        // Stays 0 if the window service or its metrics cannot be read; the height lookup below
        // behaves the same way.
        int w = 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            w = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return w;
    }

    public static int getScreenHeight(Context context) {
        int h = 0;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            h = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    public static int getScreenOrientation(Context context) {
        // Portrait gives 1; landscape and any other reported orientation give 2.
        int o = 1;
        int screenOrientation = context.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            o = 1;
        } else {
            o = 2;
        }
        return o;
    }

    @SuppressLint("NewApi")
    public static String getSupportedAbis() {
        // Kept as an empty JSON array if building the list throws.
        String sa = "[]";
        try {
            sa = new JSONArray(Build.SUPPORTED_ABIS).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sa;
    }

    public static int getTimezoneOffset() {
        int offset = -99;
        try {
            // Whole hours at the current instant, so daylight saving counts, and integer division
            // drops minutes toward zero: a +5:30 zone gives 5 and -3:30 gives -3; -99 remains only
            // if the lookup throws.
            offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (3600 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }
}
