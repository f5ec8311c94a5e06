// Stand-in for the one-key phone sign-in SDK (not rebuilt): one helper per process that keeps the
// listeners and page config the app hands it. getLoginToken starts nothing yet; a later step can
// start LoginAuthActivity from it and report through deliverTokenSuccess / deliverTokenFailed.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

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

    /** Only remembers the request for now (see the note at the top). */
    public void getLoginToken(Context context, int timeoutMs) {
        loginContext = context;
        loginTimeoutMs = timeoutMs;
    }

    /** No loading indicator is shown by this stand-in. */
    public void hideLoginLoading() {
    }

    /** No auth page is open in this stand-in; a later step can finish LoginAuthActivity here. */
    public void quitLoginPage() {
    }

    // For a later step that runs the page: results go to the registered listener.
    public void deliverTokenSuccess(String ret) {
        if (tokenListener != null) tokenListener.onTokenSuccess(ret);
    }

    public void deliverTokenFailed(String ret) {
        if (tokenListener != null) tokenListener.onTokenFailed(ret);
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
