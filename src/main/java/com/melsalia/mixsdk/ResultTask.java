/*
 * Runnable that holds a result code and a message and passes both to JoySDK.delegate.onResult when
 * executed.
 */
package com.melsalia.mixsdk;

class ResultTask implements Runnable {
    ResultTask(JoySDK sdk, int resultCode, String message) {
        this.sdk = sdk;
        this.resultCode = resultCode;
        this.message = message;
    }

    public void run() {
        JoySDK.delegate.onResult(this.resultCode, this.message);
    }

    private final String message;

    private final int resultCode;
    final JoySDK sdk;
}
