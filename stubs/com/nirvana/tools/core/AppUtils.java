// Stand-in for the tools library bundled with the one-key phone sign-in SDK (not rebuilt): only
// AppUtils.getPackageName, which returns the Context's own package name.
package com.nirvana.tools.core;

import android.content.Context;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
