/*
 * Delivers a held-back init-success result straight to CallbackDispatcher. It skips
 * JoySDKImpl.onResult, so the state is not set again and the delay check cannot repost it.
 */
package com.melsalia.mixsdk;

import com.melsalia.mixsdk.manager.CallbackDispatcher;

class DelayedResultTask implements Runnable {
    DelayedResultTask(JoySDKImpl sdk, String message) {
        this.sdk = sdk;
        this.message = message;
    }

    public void run() {
        CallbackDispatcher.getInstance().onResult(JoyCode.CODE_INIT_SUCCESS, this.message);
    }

    private final String message;
    final JoySDKImpl sdk;
}
