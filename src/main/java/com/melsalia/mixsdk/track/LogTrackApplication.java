/*
 * Application that starts the log-track cache setup when the process is created.
 */
package com.melsalia.mixsdk.track;

import android.app.Application;

public class LogTrackApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogTrackCache.instance().init(this);
    }
}
