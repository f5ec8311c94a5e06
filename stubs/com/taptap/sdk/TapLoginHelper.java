// Stand-in for the TapTap sign-in SDK (not rebuilt): keeps the client id and the registered
// callback. startTapLogin stands for TapTap's authorize screen: the sign-in waits for the player,
// whose "authorize" tap is authorize() (refused unless init gave the game's client id; else a
// token from the TapTap stand-in for its user, reported through deliverLoginSuccess, which also
// sets the current token and profile) and whose "cancel" is deliverLoginCancel.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

import standin.TapTapServer;

public class TapLoginHelper {
    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static Context appContext;
    private static String clientId;
    private static TapLoginResultCallback callback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;
    private static Activity loginActivity;
    private static String[] loginPermissions;

    public static void init(Context context, String clientId) {
        appContext = context;
        TapLoginHelper.clientId = clientId;
    }

    /** Keeps one callback: the app registers a fresh one before every sign-in, so the newest wins. */
    public static void registerLoginCallback(TapLoginResultCallback resultCallback) {
        callback = resultCallback;
    }

    /** Opens the sign-in; it waits for the player (see the note at the top). */
    public static void startTapLogin(Activity activity, String... permissions) {
        loginActivity = activity;
        loginPermissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /** The player authorizes the pending sign-in; nothing happens when none is pending. */
    public static void authorize() {
        if (loginActivity == null) return;
        loginActivity = null;
        if (!TapTapServer.CLIENT_ID.equals(clientId)) {
            deliverLoginError(new AccountGlobalError("unknown client id: " + clientId));
            return;
        }
        String[] token = TapTapServer.authorize();
        deliverLoginSuccess(new AccessToken(token[0], token[1]), new Profile(TapTapServer.openid, TapTapServer.unionid));
    }

    public static void deliverLoginSuccess(AccessToken accessToken, Profile profile) {
        currentAccessToken = accessToken;
        currentProfile = profile;
        if (callback != null) callback.onLoginSuccess(accessToken);
    }

    public static void deliverLoginCancel() {
        if (callback != null) callback.onLoginCancel();
    }

    public static void deliverLoginError(AccountGlobalError error) {
        if (callback != null) callback.onLoginError(error);
    }

    public static Context getAppContext() { return appContext; }
    public static String getClientId() { return clientId; }
    public static Activity getLoginActivity() { return loginActivity; }
    public static String[] getLoginPermissions() { return loginPermissions; }
}
