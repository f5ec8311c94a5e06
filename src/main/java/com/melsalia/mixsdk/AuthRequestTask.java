/*
 * Exchanges the login payload for a JoyToken through JoyApiManager. When the token does not
 * already report adult, it fills the adult flag from the payload, then hands the token to
 * JoySDKImpl.onAuthResult.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.manager.JoyApiManager;
import com.melsalia.mixsdk.verify.JoyToken;

import org.json.JSONObject;

class AuthRequestTask implements Runnable {
    AuthRequestTask(JoySDKImpl sdk, String loginData) {
        this.sdk = sdk;
        this.authData = loginData;
    }

    public void run() {
        JoyToken joyToken = JoyApiManager.getInstance().getToken(this.authData);
        try {
            if (!joyToken.getIsAdult()) { //如果是成人就不要再查了
                // A missing isAdult key gives false. Data that is not valid JSON throws and is
                // caught, so the token keeps its own flag.
                JSONObject json = new JSONObject(this.authData);
                joyToken.setIsAdult(json.optBoolean("isAdult"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sdk.onAuthResult(joyToken);
    }

    private final String authData;

    final JoySDKImpl sdk;
}
