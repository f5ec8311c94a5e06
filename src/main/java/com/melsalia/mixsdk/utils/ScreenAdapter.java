package com.melsalia.mixsdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the SDK's own pages (e.g. the account migrate page) as a centred panel that fits the
 * screen in either orientation.
 */
public class ScreenAdapter {

    /**
     * Landscape: 60% of the long side wide, 85% of the short side high. Portrait: 90% of the short
     * side wide, 60% of the long side high.
     */
    private static final float LANDSCAPE_WIDTH_RATE = 0.6f;
    private static final float LANDSCAPE_HEIGHT_RATE = 0.85f;
    private static final float PORTRAIT_WIDTH_RATE = 0.9f;
    private static final float PORTRAIT_HEIGHT_RATE = 0.6f;

    /**
     * Set by applyScreenOrientation and read by adaptViewSize; portrait until the first call.
     */
    private static boolean landscape = false;

    /**
     * Requests the orientation (an ActivityInfo.SCREEN_ORIENTATION_* value) unless the activity
     * already asked for it, and remembers whether it is a landscape one for adaptViewSize.
     */
    public static void applyScreenOrientation(Activity activity, int orientation) {
        landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Sets the view's width and height from the screen size and the last applied orientation. The
     * long and short sides are taken by max and min, so the result is right even while the
     * rotation is still on its way. The view keeps its layout params type; a view without params
     * gets plain ViewGroup ones.
     */
    public static void adaptViewSize(Activity activity, View view) {
        if (view == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int width;
        int height;
        if (landscape) {
            width = (int) (longSide * LANDSCAPE_WIDTH_RATE);
            height = (int) (shortSide * LANDSCAPE_HEIGHT_RATE);
        } else {
            width = (int) (shortSide * PORTRAIT_WIDTH_RATE);
            height = (int) (longSide * PORTRAIT_HEIGHT_RATE);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
