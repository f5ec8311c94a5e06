/*
 * Shows the given tip as a long toast, then reports a login failure and a logout through JoySDK.
 */
package com.melsalia.mixsdk.impl;

import android.widget.Toast;

import com.melsalia.mixsdk.JoyCode;
import com.melsalia.mixsdk.JoySDK;

class LogoutTask implements Runnable {
    final SimpleDefaultAddiction addiction;
    private final String tip;

    LogoutTask(SimpleDefaultAddiction addiction, String tip) {
        this.addiction = addiction;
        this.tip = tip;
    }

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(JoySDK.getInstance().getContext(), this.tip, Toast.LENGTH_LONG).show();
        // The failure result goes out before onLogout, keeping that order for listeners.
        JoySDK.getInstance().onResult(JoyCode.CODE_LOGIN_FAIL, "SimpleDefaultAddiction callback logout");
        JoySDK.getInstance().onLogout();
    }
}
