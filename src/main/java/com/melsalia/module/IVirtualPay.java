/*
 * Module declaring TYPE 0 that pays by a pay way and reports to a PayCallback.
 */
package com.melsalia.module;

import android.content.Context;

import com.melsalia.listener.PayCallback;

public interface IVirtualPay extends IModule {
    int TYPE = 0;

    void pay(Context context, String payWay, PayCallback listener);
}
