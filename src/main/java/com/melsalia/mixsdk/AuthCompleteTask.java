/*
 * Final step of authentication: sets the state to AuthComplete, stores the token in
 * SdkConfigManager, then passes it to the dispatcher's auth callback. JoySDKImpl.onAuthResult
 * posts this task through its main-looper handler.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.manager.CallbackDispatcher;
import com.melsalia.mixsdk.manager.SdkConfigManager;
import com.melsalia.mixsdk.verify.JoyToken;

class AuthCompleteTask implements Runnable {
    AuthCompleteTask(JoySDKImpl sdk, JoyToken token) {
        this.sdk = sdk;

        this.token = token;
    }

    public void run() {
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.AuthComplete);
        // The token is stored before dispatch, so listeners can read it back through getUToken.
        SdkConfigManager.getInstance().setToken(this.token);
        CallbackDispatcher.getInstance().onAuthResult(this.token);
    }

    private final JoyToken token;

    final JoySDKImpl sdk;
}
