/*
 * Drives the SDK lifecycle for a host app. prepareInit checks the config and stores the context
 * and callback, then either opens the protocol page or goes straight to the optional phone-state
 * permission step, and init then starts ServiceInfoFetcher, whose result ends in onInitSuccess.
 * Login opens the login page behind an AFLoginEvent listener. A non-adult user gets a confirm
 * dialog and a main-thread timer that later shows a dialog leading to logout. State lives in the
 * SdkState and UserSession singletons and in the static appContext, and each outcome goes both to
 * the host callback and to CallbackManager's module callbacks.
 */
package com.melsalia.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melsalia.constants.AFCommon;
import com.melsalia.constants.AFConfig;
import com.melsalia.constants.SdkState;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.listener.AFPayEvent;
import com.melsalia.listener.IAFSDK;
import com.melsalia.listener.InitCallback;
import com.melsalia.listener.LoginCallback;
import com.melsalia.listener.PayCallback;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.log.SdkCallbackRegistry;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.module.CallbackManager;
import com.melsalia.module.ICallback;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.FloatButtonManager;
import com.melsalia.utils.LogUtil;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.PayChannelHelper;
import com.melsalia.utils.PermissionUtils;
import com.melsalia.utils.ScreenUtils;
import com.melsalia.utils.Util;
import com.melsalia.utils.WelcomeTips;
import com.melsalia.utils.http.CommonData;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.CommonTipDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reached through getInstance. The host callbacks are held in fields set by prepareInit and
 * prepareLogin.
 */
public class SdkPresenter implements IAFSDK {

    public static final String TAG = "AFSDKPresenter";

    @SuppressLint("StaticFieldLeak")
    public static SdkPresenter instance;
    /**
     * Set by prepareInit and may be null, which onInitSuccess checks for.
     */
    public InitCallback initCallback;
    /**
     * Set by prepareLogin. login and its listener call it without a null check, so prepareLogin is
     * the entry point for login.
     */
    public LoginCallback loginCallback;

    /**
     * Replaced by prepareInit, login and pay, so later dialogs, welcome tips and protocol-result
     * handling use whichever context was passed last. getActivity casts it to Activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Created lazily in bindService, which init calls. The other float methods expect it to exist
     * already.
     */
    public FloatButtonManager floatingViewManager;

    /**
     * Bound to the main looper so the curfew dialog is shown on the UI thread. ServiceInfoFetcher
     * also posts its result through this handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the curfew message is handled here, and any other what value is ignored.
            if (msg.what == HandlerEvent_logout) {
                showLogoutDialog(AFCommon.timeTips);
            }
        }
    };

    /**
     * Called on the main thread by ServiceInfoFetcher whether or not the config request succeeded.
     * The AFCommon flags read here therefore hold fetched values only after a successful request.
     */
    public final void onInitSuccess() {
        SdkState.getInstance().setStatus(SdkState.STATUS_INITIALIZED);
        if (AFCommon.showSplash) {
            ClientLogReporter.getInstance().reportInitEvent(ClientLogReporter.InitEvent.splashShowing, null);
            DialogUtil.showInfoDialog(appContext, null);
        }
        if (initCallback != null) {
            initCallback.onSuccess();
        }
        // The button was created by bindService during init, and it is removed again here when
        // floatButtonServer is false.
        if (!AFCommon.floatButtonServer) {
            floatingViewManager.destroyFloatButton();
        }
        CallbackManager.instance().notifyInit(true, null);
    }

    /**
     * Cancels any queued curfew message first so that only one is ever pending, then schedules one
     * for the remaining millis derived from the server timestamp. A zero or negative delay is
     * treated by Handler as zero, so the dialog is shown at once.
     */
    public final void startTimer(long serverTimestamp) {
        cancelTimer();
        long delayMillis = Util.getCurfewRemainingMillis(serverTimestamp);
        LogUtil.e(TAG, "startTimer", "delayMillis=" + delayMillis);
        handler.sendEmptyMessageDelayed(HandlerEvent_logout, delayMillis);
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static SdkPresenter getInstance() {
        if (instance == null) {
            instance = new SdkPresenter();
        }
        return instance;
    }

    @Override
    public void addModuleCallback(ICallback callback) {
        CallbackManager.instance().addCallback(callback);
    }

    /**
     * The context argument is not used. The manager is kept across calls, and createFloatButton
     * runs on every call.
     */
    @Override
    public void bindService(Context context) {
        if (floatingViewManager == null) {
            floatingViewManager = new FloatButtonManager();
        }
        floatingViewManager.createFloatButton();
    }

    @Override
    public void setFloatLocation(int location) {
        floatingViewManager.onFloatLocationChanged(location);
    }

    private void applyPushNews(boolean showRedDot) {
        AFCommon.hasPushNews = showRedDot;
        floatingViewManager.refreshFloatButton();
    }

    /**
     * Posts to the main thread because requestRedDot calls this from a worker thread, and
     * applyPushNews touches the float button view.
     */
    public void setPushNewsAsync(final boolean showRedDot) {
        DialogUtil.runOnMain(() -> applyPushNews(showRedDot));
    }

    /**
     * Does nothing until a login has completed, so onResume before login leaves the button hidden.
     */
    @Override
    public void showFloatingView() {
        if (!SdkState.getInstance().isLoggedIn()) {
            return;
        }
        floatingViewManager.showFloatButton();
    }

    /**
     * Reached only after the protocol and permission steps. Status 2 is set while the asynchronous
     * fetch is still running, and onInitSuccess later replaces it with STATUS_INITIALIZED.
     * bindService receives appContext, not the context argument.
     */
    @Override
    public void init(Context context) {
        CallbackManager.instance().notifyProtocol(true);
        initServiceInfo();
        bindService(appContext);
        SdkState.getInstance().setStatus(2);
    }

    @Override
    public void initServiceInfo() {
        new ServiceInfoFetcher(this).start();
    }

    /**
     * Rejects calls until init has finished and ignores repeat calls while a login is in progress.
     * The logging-in flag is cleared by the listener's onError, onCancel and onLogout, by
     * completeLogin, and by the catch block.
     */
    @Override
    public void login(final Context context) {
        if (!SdkState.getInstance().isInitialized()) {
            loginCallback.onError("Call init first.");
            return;
        }
        if (SdkState.getInstance().isLoggingIn()) {
            return;
        }
        appContext = context;
        CallbackManager.instance().notifyPrepareLogin();
        try {
            SdkState.getInstance().setLoggingIn(true);
            AFLoginEvent.setListener(context, new AFLoginEvent.LoginEventListener() {
                @Override
                public void onSuccess(String userId, String token, String userName, String antiAddictionMsg) {
                    if (UserSession.getInstance().getAdult()) {
                        completeLogin(userId, token, userName);
                    } else {
                        // For a minor, the time left before the curfew picks the branch. At zero
                        // or below, the user only sees the curfew tip. Otherwise they confirm and
                        // a timer is armed; for example, 90000 ms left arms the logout dialog
                        // about 90 seconds later.
                        long remain = Util.getCurfewRemainingMillis(UserSession.getInstance().getServerTimestamp());
                        if (remain <= 0) {
                            DialogUtil.showAntiAddictionTip(context, AFCommon.timeTips, new CommonTipDialog.CommonTipDialogListener() {
                                @Override
                                public void onCancelClick() {
                                }

                                @Override
                                public void onContinueClick() {
                                    AFCommon.isLogout = true;
                                    // Calls this listener's own onError, which clears the
                                    // logging-in flag and reports the curfew text as the login
                                    // error.
                                    onError(AFCommon.timeTips);
                                }
                            });
                        } else {
                            DialogUtil.showAntiAddictionConfirm(context, antiAddictionMsg, new CommonTipDialog.CommonTipDialogListener() {
                                @Override
                                public void onCancelClick() {
                                }

                                @Override
                                public void onContinueClick() {
                                    // The timer is armed before completeLogin so that the curfew
                                    // logout is already pending when the host hears of the login.
                                    startTimer(UserSession.getInstance().getServerTimestamp());
                                    completeLogin(userId, token, userName);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    SdkState.getInstance().setLoggingIn(false);
                    loginCallback.onError(errorMsg);
                    CallbackManager.instance().notifyLogin(false, errorMsg);
                }

                @Override
                public void onCancel() {
                    SdkState.getInstance().setLoggingIn(false);
                    loginCallback.onCancel();
                    CallbackManager.instance().notifyLogin(false, "user cancel.");
                }

                @Override
                public void onLogout() {
                    // Resets the status and the logging-in flag before telling the host and the
                    // modules.
                    SdkState.getInstance().setStatus(SdkState.STATUS_INITIALIZED);
                    SdkState.getInstance().setLoggingIn(false);
                    loginCallback.onLogout();
                    CallbackManager.instance().notifyLogout();
                }
            });
            // Clears the red-dot flag before the login page opens. After a successful login,
            // requestRedDot may set it again.
            clearPushNews();
            PageNavigator.openLoginPage(context);
        } catch (Exception e) {
            e.printStackTrace();
            SdkState.getInstance().setLoggingIn(false);
            loginCallback.onError("login with exception." + e);
            CallbackManager.instance().notifyLogin(false, e.toString());
        }
    }

    /**
     * Shared end of both login branches. The logged-in status must be set before showFloatingView,
     * which does nothing until that status is set. The red-dot request runs on a worker thread,
     * and the welcome tip uses appContext.
     */
    public final void completeLogin(String userId, String token, String userName) {
        SdkState.getInstance().setStatus(SdkState.STATUS_LOGGED_IN);
        SdkState.getInstance().setLoggingIn(false);
        requestRedDot();
        showUserSession(appContext);
        showFloatingView();
        loginCallback.onSuccess(userId, token, userName);
        CallbackManager.instance().notifyLogin(true, UserSession.getInstance().toString());
    }

    @Override
    public void logout(Context context) {
        // The logout event is raised even when nobody is logged in. When a user is logged in, the
        // session is cleared first. A pending curfew logout ends with the session.
        cancelTimer();
        if (!SdkState.getInstance().isLoggedIn()) {
            AFLoginEvent.onLogout();
            return;
        }
        try {
            UserSession.getInstance().cleanCurrent();
            clearPushNews();
            // Hidden while the status is still logged in, since hideFloatingView does nothing once
            // the status has changed.
            hideFloatingView();
            AFLoginEvent.onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openUserCenter(Context context) {
        if (!SdkState.getInstance().isLoggedIn()) {
            LogUtil.w(TAG, "openUserCenter", "login please");
            return;
        }
        refreshFloat();
        PageNavigator.openAgreementPage(context);
    }

    @Override
    public void destroy(Context context) {
        // Does nothing before init. Afterwards it drops back to status 3, and a pending curfew
        // logout ends with it.
        if (!SdkState.getInstance().isInitialized()) {
            return;
        }
        cancelTimer();
        // Runs before the status is reset, because hideFloatingView checks for the logged-in
        // status.
        hideFloatingView();
        SdkState.getInstance().setStatus(SdkState.STATUS_INITIALIZED);
        floatingViewManager.destroyFloatButton();
    }

    @Override
    public void refreshFloat() {
        floatingViewManager.refreshFloatButton();
    }

    @Override
    public void hideFloatingView() {
        if (!SdkState.getInstance().isLoggedIn()) {
            return;
        }
        floatingViewManager.hideFloatButton();
    }

    /**
     * The network call runs on a worker thread, and no request is made when the float button
     * cannot be shown. A successful reply's isShow flag reaches the UI through setPushNewsAsync,
     * and a missing isShow reads as false.
     */
    public final void requestRedDot() {
        new DestroyableThread() {
            @Override
            public void run() {
                if (!floatingViewManager.isFloatButtonEnabled()) {
                    LogUtil.e(TAG, "requestRedDot", "float view can not be opened.");
                    return;
                }
                HttpResult result = ServerApi.getInstance().requestRedDot();
                if (result.isSuccess()) {
                    JSONObject data = result.getJsonData();
                    setPushNewsAsync(data.optBoolean("isShow"));
                } else {
                    LogUtil.w(TAG, "requestRedDot", "request red dot fail: " + result.getMessage());
                }
            }
        }.start();
    }

    /**
     * Null or invalid role info is only logged. Valid info is stored in the session and announced
     * to modules before the server report, which runs on a worker thread with its result unused.
     */
    @Override
    public void submitRoleInfo(AFRoleInfo roleInfo) {
        if (roleInfo == null || !roleInfo.isValidateForSubmitRoleInfo()) {
            LogUtil.e(TAG, "submitRoleInfo", "role info is null");
            return;
        }
        UserSession.getInstance().setRoleInfo(roleInfo);
        CallbackManager.instance().notifySubmit();
        new DestroyableThread() {
            @Override
            public void run() {
                ServerApi.getInstance().reportRoleInfo(roleInfo);
            }
        }.start();
    }

    public final void clearPushNews() {
        AFCommon.hasPushNews = false;
    }

    /**
     * Entry point of initialisation. With an invalid config, the status becomes
     * STATUS_CONFIG_INVALID and the callback, if present, gets an error. Otherwise the context,
     * config and callback are stored and the dialog sizes computed before the protocol step.
     */
    @Override
    public void prepareInit(Context context, AFConfig config, InitCallback callback) {
        if (!config.isAvailable()) {
            SdkState.getInstance().setStatus(SdkState.STATUS_CONFIG_INVALID);
            if (callback != null) {
                callback.onError("appId or appKey is empty.");
            }
            return;
        }
        // The status moves to 1 here, to 2 in init, then to STATUS_INITIALIZED in onInitSuccess.
        SdkState.getInstance().setStatus(1);
        appContext = context;
        AFCommon.init(appContext, config);
        initCallback = callback;
        SdkCallbackRegistry.getInstance().registerCallback();
        ScreenUtils.computeDialogSizes(context);
        CallbackManager.instance().notifyPrepareInit();
        checkProtocolThenInit();
    }

    /**
     * Called again from onRequestPermissionsResult whether the user granted or refused. A refusal
     * leads to a new request, so init goes ahead only once the permission is held or enableImei is
     * off. appContext must be an Activity for getActivity.
     */
    public final void initAfterPermission() {
        if (AFCommon.enableImei && !PermissionUtils.hasPermission(getActivity(appContext), Manifest.permission.READ_PHONE_STATE)) {
            PermissionUtils.requestPermission(getActivity(appContext), Manifest.permission.READ_PHONE_STATE, PermissionUtils.REQUEST_CODE);
            return;
        }
        init(appContext);
    }

    /**
     * When the protocol page is shown, onActivityResult continues with initAfterPermission on
     * RESULT_OK and ends the process on RESULT_CANCELED.
     */
    public final void checkProtocolThenInit() {
        if (!AFCommon.enableProtocol) {
            initAfterPermission();
        } else {
            PageNavigator.openProtocolPage(appContext);
        }
    }

    /**
     * The callback is stored before login because login reports every error through it, including
     * the call-init-first error.
     */
    @Override
    public void prepareLogin(Context context, LoginCallback callback) {
        loginCallback = callback;
        login(context);
    }

    /**
     * TextUtils.isEmpty treats a null or empty token as no user, so null is returned instead of
     * the entity.
     */
    @Override
    public AFAccountEntity getCurrentUser() {
        AFAccountEntity entity = UserSession.getInstance().getCurrentUserInfo();
        if (TextUtils.isEmpty(entity.token)) {
            return null;
        }
        return entity;
    }

    /**
     * completeLogin passes appContext here, which login set to the context it was given.
     */
    public void showUserSession(Context context) {
        if (context instanceof Activity) {
            WelcomeTips.showWelcomeInActivity((Activity) context, UserSession.getInstance().currentUsername);
        } else {
            WelcomeTips.showWelcomeWindow(context, UserSession.getInstance().currentUsername);
        }
    }

    /**
     * Returns at once before login. The prepare-pay notice and fetchPayInfo after the try run even
     * when listener setup threw, and they pass the static AFPayEvent.mPayInfo rather than the
     * payInfo argument.
     */
    @Override
    public void pay(Context context, final AFPayInfo payInfo, final PayCallback callback) {
        try {
            if (!SdkState.getInstance().isLoggedIn()) {
                callback.onError("Call AFSDK.login first.");
                return;
            }
            appContext = context;
            AFPayEvent.setListener(context, payInfo, new AFPayEvent.PayEventListener() {
                @Override
                public void onSuccess(String productId) {
                    callback.onSuccess(productId);
                    CallbackManager.instance().notifyPay(AFPayEvent.mPayInfo, true, productId);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                    CallbackManager.instance().notifyPay(AFPayEvent.mPayInfo, false, message);
                }

                @Override
                public void onCancle() {
                    callback.onCancle();
                    CallbackManager.instance().notifyPay(AFPayEvent.mPayInfo, false, "user cancel.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CallbackManager.instance().notifyPay(AFPayEvent.mPayInfo, false, e.toString());
        }
        CallbackManager.instance().notifyPreparePay(AFPayEvent.mPayInfo);
        PayChannelHelper.getInstance().fetchPayInfo(context);
    }

    @Override
    public String getCommonInfo() {
        return CommonData.buildCommonData();
    }

    /**
     * A plain cast, so a context that is not an Activity throws ClassCastException.
     * initAfterPermission and onActivityResult pass appContext here.
     */
    @Override
    public Activity getActivity(Context context) {
        return (Activity) context;
    }

    /**
     * Paired with onResume. Both change the float button only while a user is logged in, and both
     * forward the event to modules.
     */
    @Override
    public void onPause(Context context) {
        hideFloatingView();
        CallbackManager.instance().notifyPause(context);
    }

    @Override
    public void onResume(Context context) {
        showFloatingView();
        CallbackManager.instance().notifyResume(context);
    }

    /**
     * Only the protocol request code is handled. Declining the protocol finishes the activity held
     * in appContext and then ends the process, so no init error reaches the host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode == PageNavigator.REQUEST_CODE_PROTOCOL && resultCode == Activity.RESULT_OK) {
            initAfterPermission();
        } else if (requestCode == PageNavigator.REQUEST_CODE_PROTOCOL && resultCode == Activity.RESULT_CANCELED) {
            getActivity(appContext).finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Only the first permission is logged, or an empty string when the array is empty. Any other
     * request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("request_permission", permissions.length > 0 ? permissions[0] : "");
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            boolean handled = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            ClientLogReporter.getInstance().reportInitEvent(handled ? ClientLogReporter.InitEvent.permissionAllow : ClientLogReporter.InitEvent.permissionRefused, logMap);
            initAfterPermission();
        }
    }

    /**
     * Host lifecycle hook that delegates entirely to destroy, so it does nothing before init.
     */
    @Override
    public void onDestroy(Context context) {
        destroy(context);
    }

    /**
     * Message id for the curfew logout. startTimer, cancelTimer and the handler all use this
     * value.
     */
    private static final int HandlerEvent_logout = 15166;

    /**
     * Removes any queued curfew message. Used by startTimer, logout and destroy.
     */
    public final void cancelTimer() {
        handler.removeMessages(HandlerEvent_logout);
    }

    /**
     * Shown when the curfew timer fires. The float button is hidden first, only the continue
     * button leads to logout, and cancel leaves the session open.
     */
    public final void showLogoutDialog(final String errorMsg) {
        hideFloatingView();
        DialogUtil.showAntiAddictionTip(appContext, errorMsg, new CommonTipDialog.CommonTipDialogListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onContinueClick() {
                logout(appContext);
            }
        });
    }
}
