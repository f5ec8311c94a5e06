package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.verify.JoyToken;

/**
 * SDK results for the game and for the plugins that listen in. Every registered listener gets
 * every call, in registration order.
 */
public interface IJoySDKListener {
    /**
     * code is one of the JoyCode values, msg its detail text.
     */
    void onResult(int code, String msg);

    /**
     * Called after the mix auth, successful or not; check token.isSuccess().
     */
    void onAuthResult(JoyToken token);

    void onLogout();

    /**
     * Gets the channel's login data of the new account. The normal login and auth flow follows.
     */
    void onSwitchAccount(String data);
}
