/*
 * Computes dialog and page sizes from the screen once and keeps them in static fields that layout
 * helpers later apply to views. computeDialogSizes must therefore run before setFrameSize or
 * adjustViewSize produce nonzero sizes. It picks percentages by orientation and by phone or
 * tablet, then derives the widths adjustViewSize uses. The other methods report the screen size in
 * inches and the status bar height.
 */
package com.melsalia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melsalia.constants.AFCommon;

@SuppressLint("NewApi")
public class ScreenUtils
{
    /**
     * Only static members are meant for use, and construction throws.
     */
    public ScreenUtils()
    {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int dialogWidth;
    public static int dialogHeight;
    public static int pageWidth;
    public static int pageHeight;
    public static int marginWidth;
    public static int marginHeight;
    public static int spareWidth;
    public static int spareHeight;

    public static double ratioXl = 2.7;
    public static double ratioTall = 1.8;
    public static double ratioWide = 1.5;
    public static double ratioLong = 2.1;
    public static double ratioSmall = 0.6;
    public static double ratioSquare = 0.84;

    /**
     * Read by adjustViewSize and set by computeDialogSizes; while still 0 the view is sized 0 by 0.
     */
    public static int portraitWidth;
    public static int fullscreenWidth;

    public static double ratioNarrow = 0.7;
    public static double ratioSquareAlt = 0.84;
    public static double ratioWideAlt = 1.5;
    public static double ratioLongAlt = 2.1;
    public static double ratioXlAlt = 2.7;
    public static double ratioTallAlt = 1.8;

    public static void adjustViewSize(Activity activity, View view)
    {
        boolean isFullscreen = AFCommon.enableFullscreen;
        // The view must already carry RelativeLayout.LayoutParams, or this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int width, height;
        if(isFullscreen)
        {
            // In fullscreen the stored width becomes the height and the width is scaled up from
            // it; otherwise the stored width is used directly and the height is scaled from it.
            width = fullscreenWidth;
            height = width;
            params.width = (int) (width * 1.727447216890595);
            params.height = height;
        }
        else
        {
            width = portraitWidth;
            params.width = width;
            params.height = (int) (params.width * 1.2144329896907216);
        }
        view.setLayoutParams(params);
    }

    public static void computeDialogSizes(Context context)
    {
        int width = AFDeviceInfoUtil.getScreenWidth(context);
        int height = AFDeviceInfoUtil.getScreenHeight(context);

        // x is the longer screen side in landscape and the shorter in portrait, so each percentage
        // stays tied to its axis whatever order the screen size is reported in.
        if(AFCommon.isScreenLandscape())
        {
            int x = Math.max(width, height);
            int y = Math.min(width, height);
            if(!AFDeviceInfoUtil.isTablet(context))
            {
                dialogWidth = (int) (x * 0.55);
                dialogHeight = (int) (y * 0.70);

                pageWidth = (int) (x * 0.80);
                pageHeight = (int) (y * 0.85);

                marginWidth = (int) (x * 0.4);
                marginHeight = (int) (y * 0.5);
            }
            else
            {
                dialogWidth = (int) (x * 0.55);
                dialogHeight = (int) (y * 0.55);

                pageWidth = (int) (x * 0.80);
                pageHeight = (int) (y * 0.85);

                marginWidth = (int) (x * 0.40);
                marginHeight = (int) (y * 0.35);
            }
        }
        else
        {
            int x = Math.min(width, height);
            int y = Math.max(width, height);

            if(!AFDeviceInfoUtil.isTablet(context))
            {
                // Example for a 1080 by 1920 portrait phone: dialog 864 by 825 (1920 × 0.43 =
                // 825.6, truncated by the cast), page 972 by 1728, margin 756 by 672.
                dialogWidth = (int) (x * 0.80);
                dialogHeight = (int) (y * 0.43);

                pageWidth = (int) (x * 0.90);
                pageHeight = (int) (y * 0.90);

                marginWidth = (int) (x * 0.70);
                marginHeight = (int) (y * 0.35);
            }
            else
            {
                dialogWidth = (int) (x * 0.55);
                dialogHeight = (int) (y * 0.45);

                pageWidth = (int) (x * 0.90);
                pageHeight = (int) (y * 0.90);

                marginWidth = (int) (x * 0.60);
                marginHeight = (int) (y * 0.30);
            }
        }
        // The box that adjustViewSize makes from these fits inside the page box.
        fullscreenWidth = (int) Math.min(pageHeight, pageWidth / 1.727447216890595);
        portraitWidth = (int) Math.min(pageWidth, pageHeight / 1.2144329896907216);
    }

    public static void setFrameSize(View view)
    {
        // Replaces any existing layout params with new FrameLayout params of the dialog size,
        // which suits a FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        view.setLayoutParams(params);
    }

    public static double getScreenHeightInches(Context context)
    {
        int h = 0;
        Point dpi = new Point();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float ydpi = displayMetrics.ydpi;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Below API 17, getSize is used because getRealSize is not available there. getSize may
        // leave out system bars, so results on those devices can be smaller.
        if(Util.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            windowManager.getDefaultDisplay().getSize(dpi);
        }
        else
        {
            windowManager.getDefaultDisplay().getRealSize(dpi);
        }
        h = dpi.y;

        // Pixels are divided by physical dots per inch, so 1920 pixels at 480 dpi gives 4.0
        // inches. Dividing an int by a float keeps the fraction.
        double y = Math.pow(h / ydpi, 1);
        return y;
    }

    public static double getScreenWidthInches(Context context)
    {
        int w = 0;
        Point dpi = new Point();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float xdpi = displayMetrics.xdpi;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if(Util.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            windowManager.getDefaultDisplay().getSize(dpi);
        }
        else
        {
            windowManager.getDefaultDisplay().getRealSize(dpi);
        }
        w = dpi.x;

        double x = Math.pow(w / xdpi, 1);
        return x;
    }

    public static int getStatusBarHeight(Context context)
    {
        // Looks up the platform's status_bar_height dimension by name. A result of -1 means the
        // dimension was not found, not that the bar has zero height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if(resourceId > 0)
        {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return -1;
    }
}
