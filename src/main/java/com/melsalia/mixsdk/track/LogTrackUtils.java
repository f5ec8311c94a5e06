/*
 * Static helpers that read device, screen, locale and CPU ABI details from Android Build,
 * WindowManager and Locale. The screen and ABI helpers catch exceptions and return 0 or "[]"
 * instead of failing.
 */
package com.melsalia.mixsdk.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

import org.json.JSONArray;

public class LogTrackUtils {
	/**
	 * Obtain device brand
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * Obtain phone manufacturer
	 */
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * Obtain device model
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Obtain system version
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Obtain screen resolution - width
	 */
	public static int getScreenWidth(Context context) {
		try {
			// A context without a window service, or a null context, throws here and is caught, so
			// a width of 0 means the lookup failed.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			return metrics.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Obtain screen resolution - height
	 */
	public static int getScreenHeight(Context context) {
		try {
			// Same lookup as for width; 0 likewise signals a failure, not a real height.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			return metrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Obtain system language
	 */
	public static String getSystemLanguage() {
		// Returns only the language code, such as "en", without the country part.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Supported CPU ABIs as a JSON array
	 */
	@SuppressLint("NewApi")
	public static String getSupportedAbis() {
		try {
			// The JSONArray array constructor copies each ABI string, giving text such as
			// ["arm64-v8a","armeabi-v7a"].
			JSONArray json = new JSONArray(Build.SUPPORTED_ABIS);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "[]";
	}
}
