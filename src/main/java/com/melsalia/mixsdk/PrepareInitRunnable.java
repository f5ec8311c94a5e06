/*
 * Task that JoySDK.init posts to run prepareInit on the shared delegate with the stored activity.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

class PrepareInitRunnable implements Runnable {

    private final Activity activity;
    final JoySDK sdk;

    PrepareInitRunnable(final JoySDK sdk, final Activity context) {
        this.sdk = sdk;
        this.activity = context;
    }

    public void run() {
        JoySDK.delegate.prepareInit(activity);
    }

}
