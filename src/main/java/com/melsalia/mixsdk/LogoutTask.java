/*
 * Runnable that calls JoySDK.delegate.onLogout when executed.
 */
package com.melsalia.mixsdk;

class LogoutTask implements Runnable {
    LogoutTask(JoySDK sdk) {
        this.sdk = sdk;
    }

    public void run() {
        JoySDK.delegate.onLogout();
    }

    final JoySDK sdk;
}
