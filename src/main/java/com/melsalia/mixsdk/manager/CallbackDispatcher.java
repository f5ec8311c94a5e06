/*
 * Lazily created singleton that fans events out to three registered lists. SDK listeners get auth,
 * logout, switch-account and result events, activity callbacks get Activity lifecycle and result
 * events, and application listeners get proxy Application events. Each dispatch method walks its
 * list in registration order and calls the same-named method on every entry. Only
 * clearApplicationListeners removes entries, and adding the same object twice makes it receive
 * each event twice.
 */
package com.melsalia.mixsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IApplicationListener;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.utils.LogUtil;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.ArrayList;
import java.util.List;

public class CallbackDispatcher {
    private static CallbackDispatcher instance;
    /**
     * Plain ArrayLists iterated with for-each, so adding to a list from inside one of its own
     * dispatch loops throws ConcurrentModificationException.
     */
    private List<IJoySDKListener> sdkListeners = new ArrayList<>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    public void addActivityCallback(IActivityCallback callback) {
        // Null is dropped here so the dispatch loops never meet a null entry.
        if (callback != null) {
            this.activityCallbacks.add(callback);
        }
    }

    public void addApplicationListener(IApplicationListener listener) {
        if (listener != null) {
            this.applicationListeners.add(listener);
        }
    }

    public void addSdkListener(IJoySDKListener listener) {
        if (listener != null) {
            this.sdkListeners.add(listener);
        }
    }

    /**
     * Applies only to application listeners; the other two lists have no clear.
     */
    public void clearApplicationListeners() {
        this.applicationListeners.clear();
    }

    /**
     * Callbacks run in registration order; one that throws ends the loop, so later callbacks miss
     * that event.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Logs the token via toString first, so a null token throws NullPointerException before any
     * listener runs.
     */
    public void onAuthResult(JoyToken token) {
        LogUtil.d("JoySDK", "onAuthResult", token.toString());
        for (IJoySDKListener item : this.sdkListeners) {
            item.onAuthResult(token);
        }
    }

    public void onBackPressed() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onCreate() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onLogout() {
        for (IJoySDKListener item : this.sdkListeners) {
            item.onLogout();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onPause() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onPause();
        }
    }

    /**
     * Proxy events reach only applicationListeners; after clearApplicationListeners these calls do
     * nothing until listeners are added again.
     */
    public void onProxyAttachBaseContext(Context base) {
        for (IApplicationListener listener : this.applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
        for (IApplicationListener listener : this.applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onProxyCreate() {
        for (IApplicationListener listener : this.applicationListeners) {
            listener.onProxyCreate();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onRestart();
        }
    }

    /**
     * No code is filtered here; each listener decides which codes it handles.
     */
    public void onResult(int code, String msg) {
        for (IJoySDKListener item : this.sdkListeners) {
            item.onResult(code, msg);
        }
    }

    public void onResume() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onResume();
        }
    }

    public void onStart() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onStart();
        }
    }

    public void onStop() {
        for (IActivityCallback callback : this.activityCallbacks) {
            callback.onStop();
        }
    }

    public void onSwitchAccount(String sdkUID) {
        for (IJoySDKListener item : this.sdkListeners) {
            item.onSwitchAccount(sdkUID);
        }
    }
}
