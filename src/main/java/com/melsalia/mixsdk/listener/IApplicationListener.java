package com.melsalia.mixsdk.listener;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's own application class, named by the JOY_Game_Application meta-data. The SDK
 * application creates it with its public no-argument constructor and hands on these events.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}
