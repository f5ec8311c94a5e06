/*
 * Listens for SDK auth and logout events and starts or cancels the owner's logout timer in
 * response; switch-account and generic results are ignored.
 */
package com.melsalia.mixsdk.impl;

import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.verify.JoyToken;

class AddictionListener implements IJoySDKListener {
    final SimpleDefaultAddiction addiction;

    AddictionListener(SimpleDefaultAddiction addiction) {
        this.addiction = addiction;
    }

    @Override // com.melsalia.mixsdk.listener.IJoySDKListener
    public void onAuthResult(JoyToken token) {
        // The timer starts only for a successful login of a non-adult while the fetched
        // underAgeLogin switch is on, and the token's server timestamp seeds it.
        if (token.isSuccess() && Constants.underAgeLogin && !token.getIsAdult()) {
            this.addiction.startTimer(token.getTimestamp());
        }
    }

    @Override // com.melsalia.mixsdk.listener.IJoySDKListener
    public void onLogout() {
        this.addiction.cancelTimer();
    }

    @Override // com.melsalia.mixsdk.listener.IJoySDKListener
    public void onSwitchAccount(String sdkUID) {
    }

    @Override // com.melsalia.mixsdk.listener.IJoySDKListener
    public void onResult(int status, String msg) {
    }
}
