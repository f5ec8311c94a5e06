/*
 * Contract of the SDK core. It covers identity and configuration getters (app, channel, device,
 * URLs, params, user token) and Activity and Application lifecycle hooks to forward. It also
 * covers login, logout, switch-account and result callbacks, and registration of an SDK listener
 * and an activity callback.
 */
package com.melsalia.mixsdk.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.verify.JoyToken;

public interface IJoySDK {

    void exitSDK();

    String getAndroidId();

    int getAppID();

    String getAppKey();

    Application getApplication();

    String getAuthURL();

    String getCommonInfo();

    Activity getContext();

    int getCurrChannel();

    int getCurrChannelSub();

    String getCurrentChannelName();

    String getCurrentChannelSubName();

    String getDeviceID();

    String getDeviceIDRandom();

    String getDeviceModel();

    String getImei();

    String getJoySDKVersionCode();

    String getMacAddress();

    Bundle getMetaData();

    String getNetworkType();

    String getReportURL();

    String getSDKExtension();

    JoySDKParams getSDKParams();

    String getSDKUserID();

    String getSDKVersionCode();

    JoyToken getUToken();

    boolean isAuth();

    /**
     * Returns a boxed Boolean, unlike isAuth, so callers that unbox it must allow for null.
     */
    Boolean isDebug();

    Boolean isTestChannel();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAppAttachBaseContext(Application application, Context base);

    void onAppConfigurationChanged(Application application, Configuration newConfig);

    void onAppCreate(Application application);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onLoginResult(String loginData);

    void onLogout();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResult(int code, String message);

    void onResume();

    void onStart();

    void onStop();

    void onSwitchAccount(String loginData);

    void prepareInit(Activity activity);

    /**
     * Same signature as IAddiction.pushOnlineTime.
     */
    boolean pushOnlineTime(String userID, String token);

    /**
     * SimpleDefaultAddiction posts its LogoutTask through this so the toast and logout run on the
     * main thread.
     */
    void runOnMainThread(Runnable runnable);

    void setActivityCallback(IActivityCallback callback);

    /**
     * SimpleDefaultAddiction registers its AddictionListener through this in its constructor.
     */
    void setSDKListener(IJoySDKListener listener);
}
