/*
 * Holds the game's login listeners and context in static fields and relays login results to them,
 * each relay doing nothing while its listener is unset. onLoginSuccess and onLogout also flip
 * AFCommon.isLogout. A success may start a background server request whose result is shown as a
 * NoticeDialog on the main thread, using the context stored by setListener.
 */
package com.melsalia.listener;

import android.annotation.SuppressLint;
import android.content.Context;

import com.melsalia.constants.AFCommon;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.NoticeDialog;

import org.json.JSONObject;

/**
 * 登录的事件监听类
 * 用于在登录/登出/切换账号后通知游戏进行相应的处理
 */
public class AFLoginEvent {

    /**
     * 登录的事件监听
     */
    private static LoginEventListener mLoginEventListener;

    /**
     * 登录流程结束的监听
     */
    private static LoginFinishListener mLoginFinishListener;

    public static void onFinish(boolean isPreLogin) {
        if (null != mLoginFinishListener) {
            mLoginFinishListener.onFinish(isPreLogin);
        }
    }

    public static void onLoginCancel() {
        if (null != mLoginEventListener) {
            mLoginEventListener.onCancel();
        }
    }

    public static void onLoginError(String msg) {
        if (null != mLoginEventListener) {
            mLoginEventListener.onError(msg);
        }
    }

    /**
     * Convenience overload that pulls the four success values from the current UserSession instead
     * of taking them as arguments.
     */
    public static void onLoginSuccess() {
        onLoginSuccess(UserSession.getInstance().getCurrentUserId(),
                UserSession.getInstance().getCurrentToken(),
                UserSession.getInstance().getCurrentUsername(),
                UserSession.getInstance().getLoginMsg());
    }

    /**
     * 登录成功之后的回调函数
     */
    public static void onLoginSuccess(String userId, String token, String userName, String loginMsg) {
        // Cleared before the listener runs, so code inside onSuccess already reads isLogout as
        // false.
        AFCommon.isLogout = false;

        if (null != mLoginEventListener) {
            mLoginEventListener.onSuccess(userId, token, userName, loginMsg);
        }

        //请求新的通知弹窗
        if (AFCommon.enableNewNotice) {
            // Runs after the listener returns, and the request itself runs on its own thread, so
            // it does not hold up this caller.
            requestNoticePop();
        }
    }

    /**
     * 登出/切换账号后的回调函数
     */
    public static void onLogout() {
        AFCommon.isLogout = true;

        if (null != mLoginEventListener) {
            mLoginEventListener.onLogout();
        }
    }

    /**
     * 请求新的公告弹窗
     */
    private static void requestNoticePop() {
        new DestroyableThread() {
            @Override
            public void run() {
                //请求弹窗
                final HttpResult result = ServerApi.getInstance().requestSessionCheck();
                // The request ran on the worker thread, while the dialog is built and shown on the
                // main thread. A failed result shows nothing. Fields missing from the data default
                // to 0 or an empty string through optInt and optString.
                DialogUtil.runOnMain(() -> {
                    if (result.isSuccess()) {
                        JSONObject data = result.getJsonData();
                        // Uses the context saved by the two-argument setListener; the other
                        // overload leaves it unchanged.
                        NoticeDialog dialog = new NoticeDialog(mContext,
                                data.optInt("id"),
                                data.optInt("type"),
                                data.optString("message"),
                                data.optString("imgUrl"),
                                data.optString("targetUrl"));
                        dialog.show();
                    }
                });
            }
        }.start();
    }

    /**
     * 登录/登出/切换账号后, 游戏要做的处理
     */
    public interface LoginEventListener {
        void onLogout();

        void onSuccess(String userId, String token, String userName, String loginMsg);

        void onCancel();

        void onError(String msg);
    }

    /**
     * 登录流程结束后的回调函数
     */
    public interface LoginFinishListener {
        void onFinish(boolean isPreLogin);
    }

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Replaces any earlier context and event listener, and keeps the finish listener.
     */
    public static void setListener(Context context, LoginEventListener listener) {
        mContext = context;
        mLoginEventListener = listener;
    }

    public static void setListener(LoginFinishListener listener) {
        mLoginFinishListener = listener;
    }
}
