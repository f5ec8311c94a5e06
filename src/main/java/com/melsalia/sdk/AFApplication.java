/*
 * Keeps a static reference to the running application and tracks the screen for the
 * LoginAuthActivity class. After construction, attachBaseContext registers the lifecycle
 * callbacks, and onCreate then loads modules through ModuleManager. The callbacks make each
 * LoginAuthActivity fullscreen when it is created and hold it in oneKeyActivity until it is
 * destroyed. instance is assigned before loadModules runs, so getApplication already returns this
 * object during module loading.
 */
package com.melsalia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melsalia.mixsdk.track.LogTrackApplication;
import com.melsalia.module.ModuleManager;
import com.melsalia.utils.Util;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

public class AFApplication extends LogTrackApplication {
    @SuppressLint("StaticFieldLeak")
    public static AFApplication instance;
    /**
     * Null until a LoginAuthActivity is created and again after one is destroyed. If two such
     * activities overlap, it holds the newer one, and destroying either one clears it.
     */
    public Activity oneKeyActivity;

    public static AFApplication getApplication() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // lifecycleCallbacks is a field initializer, so it already holds a value when it is
        // registered here. Registering here, before onCreate, means the callbacks are active for
        // any activity started afterwards.
        super.attachBaseContext(base);
        // 注册所有Activity生命周期回调
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Activity getOneKeyActivity() {
        return oneKeyActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ModuleManager.instance().loadModules(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Only the created and destroyed events do anything, and only for LoginAuthActivity instances.
     * All other activities and events are ignored.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof LoginAuthActivity) {
                Util.enableFullscreen(activity.getWindow(), activity.getWindow().getDecorView());
                oneKeyActivity = activity;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof LoginAuthActivity) {
                oneKeyActivity = null;
            }
        }
    };

}
