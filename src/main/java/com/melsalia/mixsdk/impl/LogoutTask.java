package com.melsalia.mixsdk.impl;

import android.widget.Toast;

import com.melsalia.mixsdk.JoySDK;

/**
 * Shows the tip, then reports result 5 and logs out, in that order.
 */
class LogoutTask implements Runnable {
    final SimpleDefaultAddiction addiction;
    private final String tip;

    LogoutTask(SimpleDefaultAddiction addiction, String tip) {
        this.addiction = addiction;
        this.tip = tip;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(JoySDK.getInstance().getContext(), this.tip, 1).show();
        JoySDK.getInstance().onResult(5, "SimpleDefaultAddiction callback logout");
        JoySDK.getInstance().onLogout();
    }
}
