/*
 * Runnable that forwards its stored login data to JoySDK.delegate.onLoginResult when executed.
 */
package com.melsalia.mixsdk;

class LoginResultTask implements  Runnable {
    LoginResultTask(JoySDK sdk, String loginData) {
        this.sdk = sdk;
        this.loginData = loginData;
    }

    public void run() {
        JoySDK.delegate.onLoginResult(this.loginData);
    }

    private final String loginData;

    final JoySDK sdk;
}
