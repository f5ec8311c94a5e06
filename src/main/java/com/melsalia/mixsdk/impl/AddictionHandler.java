/*
 * Delivers the delayed logout message on the main looper to SimpleDefaultAddiction.
 */
package com.melsalia.mixsdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsalia.mixsdk.constants.Constants;

class AddictionHandler extends Handler {
    final SimpleDefaultAddiction addiction;

    AddictionHandler(SimpleDefaultAddiction addiction, Looper mainLooper) {
        super(mainLooper);
        this.addiction = addiction;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Code 8 must match what startTimer posts and cancelTimer removes; any other code is
        // ignored.
        if (msg.what == 8) {
            this.addiction.showTipAndLogout(Constants.underAgeTimeTips);
        }
    }
}
