/*
 * Payment plugin that claims only the "pay" method and passes each pay request to the shared
 * AofeiSDK instance, which converts it for AFSDK.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.utils.Arrays;

public class AofeiPay implements IPay {

    private String[] supportedMethods = new String[]{"pay"};

    public AofeiPay(Activity context) {
    }

    @Override
    public boolean isSupportMethod(String name) {
        return Arrays.contain(supportedMethods, name);
    }

    @Override
    public void pay(PayParams params) {
        AofeiSDK.getInstance().pay(params);
    }

}
