// Stand-in for the TapTap share SDK (not rebuilt): no TapTap client is looked for, so both checks
// answer false and the app shows its "please install" message.
package com.taptapshare;

import android.content.Context;

public class TapTapShareUtil {
    public static boolean checkTapTapInstall(Context context) {
        return false;
    }

    public static boolean checkTapTapSupportShare(Context context) {
        return false;
    }
}
