// Stand-in for the TapTap update SDK (not rebuilt): init only stores its arguments; updateGame
// finds no update, so it shows nothing and calls no callback.
package com.taptap.services.update;

import android.app.Activity;
import android.content.Context;

public class TapUpdate {
    private static Context appContext;
    private static String clientId;
    private static String clientToken;

    public static void init(Context context, String clientId, String clientToken) {
        appContext = context;
        TapUpdate.clientId = clientId;
        TapUpdate.clientToken = clientToken;
    }

    public static void updateGame(Activity activity, TapUpdateCallback callback) {
    }
}
