// Stand-in for the TapTap share SDK (not rebuilt): it plays the TapTap client on this machine, so
// both checks answer that TapTap is installed and supports sharing.
package com.taptapshare;

import android.content.Context;

public class TapTapShareUtil {
    public static boolean checkTapTapInstall(Context context) {
        return true;
    }

    public static boolean checkTapTapSupportShare(Context context) {
        return true;
    }
}
