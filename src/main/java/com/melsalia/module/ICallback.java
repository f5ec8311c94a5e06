/*
 * Declares the events CallbackManager broadcasts: prepare steps before init, login and pay; their
 * outcomes as a success flag and message; and logout, submit, protocol status and pause/resume
 * with a Context.
 */
package com.melsalia.module;

import android.content.Context;

import com.melsalia.model.AFPayInfo;

public interface ICallback {
    void prepareInit();
    void init(boolean success, String message);
    void register(boolean success, String message);
    void prepareLogin();
    void login(boolean success, String message);
    void preparePay(final AFPayInfo payInfo);
    void pay(AFPayInfo payInfo, String payWay, boolean success, String message);
    void logout();
    void submit();
    void protocol(boolean status);
    void onPause(Context context);
    void onResume(Context context);
}
