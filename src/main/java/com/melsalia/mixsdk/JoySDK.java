/*
 * Static facade for the SDK. Most calls go to a dynamic proxy of IJoySDK built around JoySDKImpl,
 * so SDKHandler receives each call before the implementation does. Init and the result and account
 * events (onResult, onLoginResult, onLogout, onSwitchAccount) are not forwarded directly; they are
 * wrapped in task objects and posted through runOnMainThread. The instance and the proxy are
 * created together on the first getInstance call.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.proxy.SDKHandler;
import com.melsalia.mixsdk.verify.JoyToken;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class JoySDK {

    private static JoySDK instance;
    /**
     * Package-private so PrepareInitRunnable can reach the proxy; only getInstance assigns it, so
     * it stays null until that first call.
     */
    static IJoySDK delegate;

    /**
     * Creates the facade and its proxy together on the first call; later calls return the same
     * instance.
     */
    public static JoySDK getInstance() {
        if (instance == null) {
            instance = new JoySDK();
            JoySDKImpl delegateImpl = JoySDKImpl.getInstance();
            InvocationHandler handler = new SDKHandler(delegateImpl);
            // The proxy implements only the interfaces that JoySDKImpl's own class declares, so
            // IJoySDK must be among them or this cast throws ClassCastException.
            delegate = (IJoySDK) Proxy.newProxyInstance(delegateImpl.getClass().getClassLoader(), delegateImpl.getClass().getInterfaces() ,handler);
        }
        return instance;
    }

    private JoySDK() {
    }

    /**
     * Returns true without calling the delegate; the arguments are ignored.
     */
    public boolean pushOnlineTime(String userID, String token) {
        return true;
    }

    public void exitSDK() {
        delegate.exitSDK();
    }

    public String getAndroidId() {
        return delegate.getAndroidId();
    }

    public int getAppID() {
        return delegate.getAppID();
    }

    public String getAppKey() {
        return delegate.getAppKey();
    }

    public Application getApplication() {
        return delegate.getApplication();
    }

    public String getAuthURL() {
        return delegate.getAuthURL();
    }

    public String getCommonInfo() {
        return delegate.getCommonInfo();
    }

    public Activity getContext() {
        return delegate.getContext();
    }

    public int getCurrChannel() {
        return delegate.getCurrChannel();
    }

    public int getCurrChannelSub() {
        return delegate.getCurrChannelSub();
    }

    public String getCurrentChannelName() {
        return delegate.getCurrentChannelName();
    }

    public String getCurrentChannelSubName() {
        return delegate.getCurrentChannelSubName();
    }

    public String getDeviceID() {
        return delegate.getDeviceID();
    }

    public String getDeviceIDRandom() {
        return delegate.getDeviceIDRandom();
    }

    public String getDeviceModel() {
        return delegate.getDeviceModel();
    }

    public String getImei() {
        return delegate.getImei();
    }

    public String getJoySDKVersionCode() {
        return delegate.getJoySDKVersionCode();
    }

    public String getMacAddress() {
        return "";
    }

    public Bundle getMetaData() {
        return delegate.getMetaData();
    }

    public String getNetworkType() {
        return delegate.getNetworkType();
    }

    public String getReportURL() {
        return delegate.getReportURL();
    }

    public String getSDKExtension() {
        return delegate.getSDKExtension();
    }

    public JoySDKParams getSDKParams() {
        return delegate.getSDKParams();
    }

    public String getSDKUserID() {
        return delegate.getSDKUserID();
    }

    public String getSDKVersionCode() {
        return delegate.getSDKVersionCode();
    }

    public JoyToken getUToken() {
        return delegate.getUToken();
    }

    /**
     * Init is posted as a PrepareInitRunnable, which calls the delegate's prepareInit with this
     * activity when it runs.
     */
    public void init(Activity context) {
        this.runOnMainThread(new PrepareInitRunnable(this, context));
    }

    public boolean isAuth() {
        return delegate.isAuth();
    }

    public Boolean isDebug() {
        return delegate.isDebug();
    }

    public Boolean isTestChannel() {
        return delegate.isTestChannel();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        delegate.onAppAttachBaseContext(application, base);
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        delegate.onAppConfigurationChanged(application, newConfig);
    }

    public void onAppCreate(Application application) {
        delegate.onAppCreate(application);
    }

    public void onBackPressed() {
        delegate.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        delegate.onCreate();
    }

    public void onDestroy() {
        delegate.onDestroy();
    }

    public void onLoginResult(String data) {
        this.runOnMainThread(new LoginResultTask(this, data));
    }

    public void onLogout() {
        this.runOnMainThread(new LogoutTask(this));
    }

    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent);
    }

    public void onPause() {
        delegate.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        delegate.onRestart();
    }

    /**
     * Posts a ResultTask holding code and data instead of handling it inline; AofeiSDK reports
     * every init, login and pay outcome through here.
     */
    public void onResult(int code, String data) {
        this.runOnMainThread(new ResultTask(this, code, data));
    }

    public void onResume() {
        delegate.onResume();
    }

    public void onStart() {
        delegate.onStart();
    }

    public void onStop() {
        delegate.onStop();
    }

    public void onSwitchAccount(String data) {
        this.runOnMainThread(new SwitchAccountTask(this, data));
    }

    /**
     * All posting in this class goes through the delegate's runOnMainThread.
     */
    public void runOnMainThread(Runnable runnable) {
        delegate.runOnMainThread(runnable);
    }

    /**
     * AofeiSDK registers its ActivityCallback here, so the lifecycle calls forwarded through the
     * delegate can reach AFSDK.
     */
    public void setActivityCallback(IActivityCallback callback) {
        delegate.setActivityCallback(callback);
    }

    public void setSDKListener(IJoySDKListener listener) {
        delegate.setSDKListener(listener);
    }
}
