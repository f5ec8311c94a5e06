/*
 * Gives each of the twelve ICallback methods an empty body, so a subclass overrides only the
 * events it needs and inherits no-ops for the rest. TapTapSDK's constructor, for example,
 * overrides just init.
 */
package com.melsalia.module;

import android.content.Context;

import com.melsalia.model.AFPayInfo;

public class CallbackAdapter implements ICallback {
    @Override
    public void prepareInit() {

    }

    @Override
    public void init(boolean success, String message) {

    }

    @Override
    public void register(boolean success, String message) {

    }

    @Override
    public void prepareLogin() {

    }

    @Override
    public void login(boolean success, String message) {

    }

    @Override
    public void preparePay(AFPayInfo payInfo) {

    }

    /**
     * The payWay argument arrives separately from payInfo; CallbackManager.notifyPay fills it from
     * payInfo.getPayWay().
     */
    @Override
    public void pay(AFPayInfo payInfo, String payWay, boolean success, String message) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void protocol(boolean status) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }
}
