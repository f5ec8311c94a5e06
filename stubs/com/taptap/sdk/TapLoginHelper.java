// Stand-in for the TapTap sign-in SDK (not rebuilt): keeps the client id and the registered
// callback. startTapLogin opens nothing yet; a later step reports through deliverLoginSuccess
// (which also sets the current token and profile), deliverLoginCancel or deliverLoginError.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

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

    /** Only remembers the request for now (see the note at the top). */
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

    // For a later step that runs the sign-in.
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
