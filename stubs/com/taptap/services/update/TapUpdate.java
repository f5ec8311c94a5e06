// Stand-in for the TapTap update SDK (not rebuilt): init stores its arguments; updateGame refuses
// unless init gave the game's client id, else takes the update request as TapTap would (it then
// shows TapTap's own update page, which is not rebuilt): it keeps the activity and callback of the latest request and counts the requests. A later step
// may report the player's cancel through deliverCancel.
package com.taptap.services.update;

import android.app.Activity;
import android.content.Context;

import standin.TapTapServer;

public class TapUpdate {
    private static Context appContext;
    private static String clientId;
    private static String clientToken;
    private static Activity updateActivity;
    private static TapUpdateCallback updateCallback;
    private static int updateRequests;

    public static void init(Context context, String clientId, String clientToken) {
        appContext = context;
        TapUpdate.clientId = clientId;
        TapUpdate.clientToken = clientToken;
    }

    public static void updateGame(Activity activity, TapUpdateCallback callback) {
        if (!TapTapServer.CLIENT_ID.equals(clientId)) {
            System.out.println("[taptap] update refused: unknown client id " + clientId);
            return;
        }
        updateActivity = activity;
        updateCallback = callback;
        updateRequests++;
        System.out.println("[taptap] update requested by " + activity.getClass().getName() + " (client " + clientId + ")");
    }

    public static void deliverCancel() {
        if (updateCallback != null) updateCallback.onCancel();
    }

    public static Activity getUpdateActivity() { return updateActivity; }
    public static int getUpdateRequests() { return updateRequests; }
}
