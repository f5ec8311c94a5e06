/*
 * Process-wide singleton that implements IJoySDK. It keeps a login-state machine in JoyStatus and
 * forwards lifecycle events and results to CallbackDispatcher. Config, activity, application and
 * token are held in SdkConfigManager, so the getters read from there or from DeviceInfo.
 * Initialization goes through prepareInit, which only proceeds from Uninitialized; onResult then
 * moves the state to Initialized or back to Uninitialized. Login runs from onLoginResult through
 * startAuth and AuthRequestTask to onAuthResult, which posts AuthCompleteTask to the main looper
 * to store the token and notify listeners.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsalia.mixsdk.constants.Config;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.listener.IActivityCallback;
import com.melsalia.mixsdk.listener.IApplicationListener;
import com.melsalia.mixsdk.listener.IJoySDK;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.manager.CallbackDispatcher;
import com.melsalia.mixsdk.manager.JoyApiManager;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.manager.SdkConfigManager;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.mixsdk.utils.DeviceInfo;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.mixsdk.utils.PreferenceUtils;
import com.melsalia.mixsdk.verify.JoyToken;

/**
 * @see IJoySDK
 */
public class JoySDKImpl implements IJoySDK {

    /**
     * Created lazily by getInstance. The constructor is private, so getInstance is the only way to
     * obtain one.
     */
    private static JoySDKImpl instance;
    /**
     * Bound to the main looper at construction. It is used by runOnMainThread and to post the
     * delayed init result.
     */
    private Handler mainHandler;

    /**
     * Constructing the instance resets the login state to Uninitialized, which is the only state
     * in which prepareInit proceeds.
     */
    private JoySDKImpl() {
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Uninitialized);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static JoySDKImpl getInstance() {
        if (instance == null) {
            instance = new JoySDKImpl();
        }
        return instance;
    }

    /**
     * Returns null on an empty name or on any failure to load or instantiate the class, including
     * a class that is not an IApplicationListener. A name starting with "." is taken as relative,
     * e.g. ".GameApp" becomes "com.melsalia.mixsdk.GameApp". The class needs a public no-argument
     * constructor.
     */
    private IApplicationListener createApplicationListener(Application application, String appName){
        if (TextUtils.isEmpty(appName)) return null;
        IApplicationListener applicationListener = null;
        if (appName.startsWith(".")) {
            appName = "com.melsalia.mixsdk" + appName;
        }
        try {
            Class<?> clazz = Class.forName(appName);
            applicationListener = (IApplicationListener) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationListener;
    }

    /**
     * Sets CallAuth before queuing AuthRequestTask, whose token comes back through onAuthResult.
     */
    private void startAuth(String loginData){
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallAuth);
        JoyApiManager.getInstance().runInBackground(new AuthRequestTask(this, loginData));
    }

    /**
     * CallInitialized is set before anything loads, so a second prepareInit returns early at its
     * Uninitialized guard while this one is pending.
     */
    private void init() {
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallInitialized);
        JoyApiManager.getInstance().loadConfig();
        PluginManager.getInstance().loadAllPlugins();
    }


    /**
     * Called by AuthRequestTask on whatever thread ran it. Posting AuthCompleteTask moves the
     * state change, the token store and the listener callback onto the main looper.
     */
    final void onAuthResult(JoyToken token) {
        runOnMainThread(new AuthCompleteTask(this, token));
    }


    @Override
    public void exitSDK() {
        JoyUtils.exitSDK(getContext());
    }

    @Override
    public String getAndroidId() {
        return DeviceInfo.getAndroidId(getApplication());
    }

    @Override
    public int getAppID() {
        return getSDKParams().getInt(Constants.NAME_APPID);
    }

    @Override
    public String getAppKey() {
        return getSDKParams().getString(Constants.NAME_APPKEY);
    }

    @Override
    public Application getApplication() {
        return SdkConfigManager.getInstance().getApplication();
    }

    @Override
    public String getAuthURL() {
        return getSDKParams().getString(Constants.NAME_AUTH_URL);
    }

    @Override
    public String getCommonInfo() {
        return DeviceInfo.getDeviceInfoJson(getApplication());
    }

    @Override
    public Activity getContext() {
        return SdkConfigManager.getInstance().getActivity();
    }

    @Override
    public int getCurrChannel() {
        return getSDKParams().getInt(Constants.NAME_CHANNEL);
    }

    @Override
    public int getCurrChannelSub() {
        return getSDKParams().getInt(Constants.NAME_CHANNEL_SUB);
    }

    @Override
    public String getCurrentChannelName() {
        return getSDKParams().getString(Constants.NAME_CHANNEL_NAME);
    }

    @Override
    public String getCurrentChannelSubName() {
        return getSDKParams().getString(Constants.NAME_CHANNEL_SUB_NAME);
    }

    @Override
    public String getDeviceID() {
        // These device lookups prefer the current activity and fall back to the application when
        // no activity is set.
        return DeviceInfo.getDeviceUid((getContext() != null) ? getContext() : getApplication());
    }

    @Override
    public String getDeviceIDRandom() {
        return DeviceInfo.getRandomDeviceUid((getContext() != null) ? getContext() : getApplication());
    }

    @Override
    public String getDeviceModel() {
        return DeviceInfo.getHardwareInfo((getContext() != null) ? getContext() : getApplication());
    }

    @Override
    public String getImei() {
        return DeviceInfo.getImei(getApplication());
    }

    @Override
    public String getJoySDKVersionCode() {
        return Config.version_name;
    }

    @Override
    public String getMacAddress() {
        // Always returns an empty string; no hardware address is read.
        return "";
    }

    @Override
    public Bundle getMetaData() {
        return SdkConfigManager.getInstance().getMetaData();
    }

    @Override
    public String getNetworkType() {
        return DeviceInfo.getNetworkType(getApplication());
    }

    @Override
    public String getReportURL() {
        return getSDKParams().getString(Constants.NAME_INIT_REPORT_URL);
    }

    @Override
    public String getSDKExtension() {
        return JoyUser.getInstance().getSdkExt();
    }

    @Override
    public JoySDKParams getSDKParams() {
        return SdkConfigManager.getInstance().getSDKParams();
    }

    @Override
    public String getSDKUserID() {
        // With no token stored, for example after onLogout cleared it, this returns an empty
        // string instead of null.
        if (getUToken() == null) return "";
        return getUToken().getSdkUserId();
    }

    @Override
    public String getSDKVersionCode() {
        return getSDKParams().getString(Constants.NAME_CHANNEL_SDK_VERSION);
    }

    @Override
    public JoyToken getUToken() {
        return SdkConfigManager.getInstance().getToken();
    }

    @Override
    public boolean isAuth() {
        // True whenever an auth URL parameter is present at all; its contents are not checked.
        return getAuthURL() != null;
    }

    @Override
    public Boolean isDebug() {
        // A null from getBoolean counts as debug on, whereas a null test-channel flag below counts
        // as off.
        Boolean result = getSDKParams().getBoolean("JOY_DEBUG");
        if (result == null) return true;
        return result;
    }

    @Override
    public Boolean isTestChannel() {
        Boolean result = getSDKParams().getBoolean("JOY_TEST_CHANNEL");
        if (result == null) return false;
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAppAttachBaseContext(Application application, Context base) {
        SdkConfigManager.getInstance().setApplication(application);
        // Listeners are cleared before config loads and the game listener is added, so each attach
        // starts from an empty application-listener set.
        CallbackDispatcher.getInstance().clearApplicationListeners();
        SdkConfigManager.getInstance().loadConfig(base);
        PluginManager.getInstance().loadPluginConfig(base);
        // The game listener is added before onProxyAttachBaseContext below, so it also receives
        // that call. If creation failed, null is what gets passed to addApplicationListener.
        if (SdkConfigManager.getInstance().hasMetaData(Constants.APP_GAME_APPLICATION)) {
            IApplicationListener applicationListener = createApplicationListener(application, SdkConfigManager.getInstance().getMetaString(Constants.APP_GAME_APPLICATION));
            CallbackDispatcher.getInstance().addApplicationListener(applicationListener);
        }
        CallbackDispatcher.getInstance().onProxyAttachBaseContext(base);
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        CallbackDispatcher.getInstance().onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onAppCreate(Application application) {
        CallbackDispatcher.getInstance().onProxyCreate();
    }

    @Override
    public void onBackPressed() {
        CallbackDispatcher.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CallbackDispatcher.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        CallbackDispatcher.getInstance().onCreate();
    }

    @Override
    public void onDestroy() {
        CallbackDispatcher.getInstance().onDestroy();
    }

    @Override
    public void onLoginResult(String loginData) {
        // LoginComplete is set and auth starts at once; startAuth then moves the state on to
        // CallAuth.
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.LoginComplete);
        startAuth(loginData);
    }

    @Override
    public void onLogout() {
        // The state returns to Initialized, not Uninitialized, so prepareInit keeps returning
        // early. Clearing the token makes getSDKUserID return an empty string.
        JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
        SdkConfigManager.getInstance().setToken(null);
        CallbackDispatcher.getInstance().onLogout();
    }

    @Override
    public void onNewIntent(Intent intent) {
        CallbackDispatcher.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        CallbackDispatcher.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CallbackDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        CallbackDispatcher.getInstance().onRestart();
    }

    @Override
    public void onResult(int code, String message) {
        // Only init and login-failure codes change the state. Init failure returns to
        // Uninitialized, so prepareInit can run again; login failure returns to Initialized. Every
        // other code leaves the state as it was.
        switch (code){
            case JoyCode.CODE_INIT_SUCCESS:
                JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
                break;
            case JoyCode.CODE_INIT_FAIL:
                JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Uninitialized);
                break;
            case JoyCode.CODE_LOGIN_FAIL:
                JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.Initialized);
                break;
            case JoyCode.CODE_LOGOUT_SUCCESS:
            case JoyCode.CODE_PAY_FAIL:
                break;
        }
        // Delay the result when the review flag has not been fetched yet
        if (code == JoyCode.CODE_INIT_SUCCESS && !DeviceInfo.hasDeviceUid()) {
            // Example: init succeeds, no device uid exists and the stored flag is -1. The state is
            // already Initialized, the result is posted 3000 ms later through DelayedResultTask,
            // and this call dispatches nothing. Any other flag value dispatches immediately.
            if (PreferenceUtils.instance().getEnableAndroidReview() == -1) {
                mainHandler.postDelayed(new DelayedResultTask(this, message), 3000);
                return;
            }
        }
        CallbackDispatcher.getInstance().onResult(code, message);
    }

    @Override
    public void onResume() {
        CallbackDispatcher.getInstance().onResume();
    }

    @Override
    public void onStart() {
        CallbackDispatcher.getInstance().onStart();
    }

    @Override
    public void onStop() {
        CallbackDispatcher.getInstance().onStop();
    }

    @Override
    public void onSwitchAccount(String loginData) {
        // Listeners hear about the switch first; the new data then runs through the normal login
        // and auth path.
        CallbackDispatcher.getInstance().onSwitchAccount(loginData);
        onLoginResult(loginData);
    }

    @Override
    public void prepareInit(Activity context) {
        // Proceeds only from Uninitialized. Once init has started or succeeded, or a login is
        // underway, further calls return here.
        if (JoyStatus.getInstance().getJoyStatus() != JoyStatusLogin.Uninitialized) return;

        SdkConfigManager.getInstance().setActivity(context);
        // Config and plugin config are loaded from the activity only if they are not already
        // loaded, for example by onAppAttachBaseContext.
        if (!SdkConfigManager.getInstance().isLoaded()) {
            SdkConfigManager.getInstance().loadConfig(context);
        }
        if (!PluginManager.getInstance().isLoaded()) {
            PluginManager.getInstance().loadPluginConfig(context);
        }

        init();
    }

    @Override
    public boolean pushOnlineTime(String userID, String token) {
        // Always reports success without sending anything.
        return true;
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        // mainHandler is set in the constructor, and the activity's runOnUiThread is the fallback.
        // With neither available, the runnable is not run.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else if (getContext() != null) {
            getContext().runOnUiThread(runnable);
        }
    }

    @Override
    public void setActivityCallback(IActivityCallback callback) {
        CallbackDispatcher.getInstance().addActivityCallback(callback);
    }

    @Override
    public void setSDKListener(IJoySDKListener listener) {
        CallbackDispatcher.getInstance().addSdkListener(listener);
    }

}
