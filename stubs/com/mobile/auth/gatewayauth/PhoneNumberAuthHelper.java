// Stand-in for the one-key phone sign-in SDK (not rebuilt): one helper per process that keeps the
// listeners and page config the app hands it. getLoginToken opens the auth page (LoginAuthActivity),
// which reports through deliverTokenSuccess / deliverTokenFailed and the UI click listener.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;

import standin.Carrier;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final Context appContext;
    private final Reporter reporter = new Reporter();
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private String authSDKInfo;
    private boolean authPageUseDayLight;
    private AuthUIConfig authUIConfig;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private Context loginContext;
    private int loginTimeoutMs;

    private PhoneNumberAuthHelper(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** Creates the helper on the first call; every call replaces the token listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthPageUseDayLight(boolean useDayLight) {
        authPageUseDayLight = useDayLight;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** No view configs are kept by this stand-in, so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    /** Opens the auth page, started from the given context; without a SIM it fails at once. */
    public void getLoginToken(Context context, int timeoutMs) {
        loginContext = context;
        loginTimeoutMs = timeoutMs;
        if (Carrier.phoneNumber.isEmpty()) {
            deliverTokenFailed(TokenRet.toJson("600007", "未检测到sim卡", ""));
            return;
        }
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** No loading indicator is shown by this stand-in. */
    public void hideLoginLoading() {
    }

    /** Closes the auth page if it is open. */
    public void quitLoginPage() {
        if (LoginAuthActivity.open != null) LoginAuthActivity.open.finish();
    }

    // The auth page's results go to the registered listeners.
    public void deliverTokenSuccess(String ret) {
        if (tokenListener != null) tokenListener.onTokenSuccess(ret);
    }

    public void deliverTokenFailed(String ret) {
        if (tokenListener != null) tokenListener.onTokenFailed(ret);
    }

    public void deliverClick(String code, Context context, String jsonObj) {
        if (uiClickListener != null) uiClickListener.onClick(code, context, jsonObj);
    }

    /** The helper, or null before getInstance. */
    public static PhoneNumberAuthHelper current() {
        return instance;
    }

    public Context getAppContext() { return appContext; }
    public TokenResultListener getTokenResultListener() { return tokenListener; }
    public AuthUIControlClickListener getUIClickListener() { return uiClickListener; }
    public String getAuthSDKInfo() { return authSDKInfo; }
    public boolean isAuthPageUseDayLight() { return authPageUseDayLight; }
    public AuthUIConfig getAuthUIConfig() { return authUIConfig; }
    public List<AuthRegisterXmlConfig> getAuthRegisterXmlConfigs() { return xmlConfigs; }
    public Context getLoginContext() { return loginContext; }
    public int getLoginTimeoutMs() { return loginTimeoutMs; }

    /** Logging/upload switches; only stored. */
    public static class Reporter {
        private boolean loggerEnable;
        private boolean uploadEnable;

        public void setLoggerEnable(boolean enable) { loggerEnable = enable; }
        public void setUploadEnable(boolean enable) { uploadEnable = enable; }
        public boolean isLoggerEnable() { return loggerEnable; }
        public boolean isUploadEnable() { return uploadEnable; }
    }
}
