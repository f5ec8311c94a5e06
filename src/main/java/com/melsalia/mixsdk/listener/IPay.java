/*
 * Payment plugin contract, type 2, whose default implementation is named by a class-name string.
 */
package com.melsalia.mixsdk.listener;

import com.melsalia.mixsdk.model.PayParams;

public interface IPay extends IPlugin {
    public static final String DEFAULT_PLUGIN = "com.melsalia.mixsdk.defaultchannel.SimpleDefaultPay";
    public static final int PLUGIN_TYPE = 2;

    void pay(PayParams payParams);
}
