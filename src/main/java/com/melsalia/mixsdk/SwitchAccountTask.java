/*
 * Runnable that passes its stored account data to JoySDK.delegate.onSwitchAccount when executed.
 */
package com.melsalia.mixsdk;

class SwitchAccountTask implements Runnable {
    SwitchAccountTask(JoySDK sdk, String accountData) {
        this.sdk = sdk;
        this.accountData = accountData;
    }

    public void run() {
        JoySDK.delegate.onSwitchAccount(this.accountData);
    }

    private final String accountData;

    final JoySDK sdk;
}
