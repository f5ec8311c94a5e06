/*
 * Handles Tap account login and the phone binding that may follow. The listener from
 * getTapLoginListener stores a successful account and starts loginWithTap. The server result (tag
 * 30010) either completes the login or, when no account comes back, keeps the returned unionid and
 * opens the bind-phone page. There, sendCode (30011) and bindAccount (30012) finish the binding
 * with the stored factory ID and unionid. All requests run on DestroyableThreads and deliver to
 * onResult on the UI thread.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.base.BasePresenter;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.listener.TapLoginListener;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.TapAccountEntity;
import com.melsalia.model.UserSession;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.LoginViewManager;
import com.melsalia.utils.Util;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.CountdownButtonHelper;

public class TapLoginPresenter extends BasePresenter {

    /**
     * Carries the Tap account through the flow: the listener fills it, handleTapLoginResult adds a
     * unionid and bindAccount reads it. The constructor sets an empty entity, so it starts
     * non-null.
     */
    public TapAccountEntity tapAccount;
    public String codeButtonViewName = "af_login_bind_phone_get_code_btn";
    public CountdownButtonHelper countdownTimer;
    /**
     * Only a success with a non-null entity does anything; cancel and error are ignored.
     */
    public final TapLoginListener tapLoginListener = new TapLoginListener() {
        @Override
        public void onSuccess(TapAccountEntity entity) {
            if (entity != null) {
                tapAccount = entity;
                loginWithTap();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(String error) {
        }
    };

    public TapLoginPresenter(Activity activity, LoginViewManager viewManager, UserSession session) {
        super(activity, viewManager, session);
        tapAccount = new TapAccountEntity();
    }

    @Override
    public void init() {

    }

    /**
     * The agreement flag is always sent as 1, and this method runs no privacy check.
     */
    public void sendCode(final EditText phoneView) {
        hideSoftInput(phoneView);
        if (!InputValidator.validatePhoneInput(activity, phoneView)) {
            return;
        }

        final String phone = phoneView.getText().toString().trim();
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在加载中...");
                HttpResult rs = ServerApi.getInstance().requestPhoneCode(phone, 1);
                DialogUtil.dismissLoading();
                activity.runOnUiThread(() -> onResult(rs, 30011));
            }
        }.start();
    }

    /**
     * Sends the stored factory ID and unionid with the trimmed phone and code. The unionid comes
     * from an earlier handleTapLoginResult.
     */
    public void bindAccount(final EditText phoneView, final EditText codeView) {
        if (!InputValidator.validatePhoneInput(activity, phoneView)) {
            return;
        }
        if (!InputValidator.validateVerifyCodeInput(activity, codeView)) {
            return;
        }

        final String phone = phoneView.getText().toString().trim();
        final String code = codeView.getText().toString().trim();
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在加载中...");
                HttpResult rs = ServerApi.getInstance().requestTapTapBind(tapAccount.getFactoryID(), tapAccount.getUnionId(), phone, code);
                DialogUtil.dismissLoading();
                activity.runOnUiThread(() -> onResult(rs, 30012));
            }
        }.start();
    }

    @Override
    public void onResult(Object data, int code) {
        // Tags other than these three are ignored.
        if (code == 30010) {
            handleTapLoginResult((HttpResult) data);
        } else if (code == 30011) {
            handleCodeResult((HttpResult) data);
        } else if (code == 30012) {
            handleBindResult((HttpResult) data);
        }
    }

    public final void handleTapLoginResult(HttpResult result) {
        if (result.isSuccess()) {
            AFAccountEntity entity = (AFAccountEntity) result.getObj();
            // A successful result with no account object moves on to phone binding, keeping the
            // unionid from the response for bindAccount.
            if (entity == null) {
                tapAccount.setUnionId(result.getJsonData().optString("unionid"));
                viewManager.goToBindPhone();
            } else {
                Util.handleLoginResult(activity, result, null);
                AFLoginEvent.onFinish(true);
                activity.finish();
            }
        } else {
            Util.showToastOnUiThread(activity, result.getMessage());
        }
    }

    public final void handleCodeResult(HttpResult result) {
        if (result.isSuccess()) {
            Util.showToastOnUiThread(activity, "验证码发送成功。");

            // Finds the code button by name each time, so the new helper is attached to the button
            // currently shown.
            Button btn = (Button) toAccountActivity(activity).getView(codeButtonViewName);
            // A new helper is created on every successful send, after the old one is stopped.
            if (countdownTimer != null) {
                countdownTimer.cancelTimers();
            }
            countdownTimer = new CountdownButtonHelper(activity, btn);
            countdownTimer.start();
        } else {
            Util.showToastOnUiThread(activity, result.getMessage());
        }
    }

    public final void handleBindResult(HttpResult result) {
        // Util.handleLoginResult runs for either outcome; only a success fires the finish event
        // and closes the activity.
        Util.handleLoginResult(activity, result, null);
        if (result.isSuccess()) {
            AFLoginEvent.onFinish(true);
            activity.finish();
        }
    }

    public final AFAccountActivity toAccountActivity(final Activity a) {
        return (AFAccountActivity) a;
    }

    public TapLoginListener getTapLoginListener() {
        return tapLoginListener;
    }

    /**
     * Sends the factory ID, client ID, access token and mac key from tapAccount. The result is
     * dropped when isDestory reports true after the request.
     */
    public void loginWithTap() {
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在登录中...");
                HttpResult rs = ServerApi.getInstance().requestTapTapLogin(
                        tapAccount.getFactoryID(),
                        tapAccount.getClientId(),
                        tapAccount.getAccessToken(),
                        tapAccount.getMacKey()
                );
                DialogUtil.dismissLoading();
                if (isDestory()) {
                    return;
                }
                activity.runOnUiThread(() -> onResult(rs, 30010));
            }
        }.start();
    }

    @Override
    public void release() {
        // Stops the countdown helper's timers if a code was ever sent.
        if (countdownTimer != null) {
            countdownTimer.cancelTimers();
        }
    }
}
