/*
 * Runs the forgotten-password flow: request a reset code for a username, then submit that code
 * with a new password. sendCodeIfAllowed checks the input and a per-username resend window before
 * sendCode calls the server. sendCode and resetPassword both run on DestroyableThreads and post
 * their results to onResult on the UI thread, tagged 10005 and 10006. The static maps sendTimeMap
 * and phoneByUsername are shared by all instances, so the resend window and the phone hint carry
 * over between screens. release stops the countdown on the code button.
 */
package com.melsalia.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.base.BasePresenter;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.LoginViewManager;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.Util;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.CommonTipDialog;
import com.melsalia.widgets.CountdownButtonHelper;

import java.util.HashMap;

/**
 * @Description 忘记密码的修改
 **/
public class ResetPasswordPresenter extends BasePresenter {
    /**
     * Time of the last successful code send for each username, in currentTime units. sendCode's
     * worker writes it only on success, and canSendCode reads it.
     */
    public final static HashMap<String, Long> sendTimeMap = new HashMap<String, Long>();
    /**
     * Bound phone returned for each username. It is reused for the tip text when a resend is
     * refused.
     */
    public final static HashMap<String, String> phoneByUsername = new HashMap<String, String>();
    /**
     * Built on the first successful send and reset on later ones; release cancels its timers.
     */
    public CountdownButtonHelper countdownTimer;
    public String tipsViewName = "af_login_reset_password_tips_tv";
    public String codeButtonName = "af_login_reset_password_get_code_btn";
    /**
     * Username of the last successful code send, set by sendCode's worker before it posts the
     * result. onResult uses it as the phoneByUsername key.
     */
    public String username = "";

    public ResetPasswordPresenter(Activity activity, LoginViewManager viewManager, UserSession session) {
        super(activity, viewManager, session);
    }

    @Override
    public void init() {

    }

    /**
     * Validates the code and the password format on the UI thread. The password is trimmed before
     * sending; the username and code are sent as typed. Tag 10006 routes the result to the reset
     * branch of onResult.
     */
    public void resetPassword(EditText usernameView, EditText codeView, EditText passwordView) {
        final String username = usernameView.getText().toString();
        final String code = codeView.getText().toString();
        if (!InputValidator.validateVerifyCodeInput(activity, codeView)) {
            return;
        }
        final String newPassword = passwordView.getText().toString().trim();
        if (!InputValidator.validatePasswordFormat(activity, passwordView)) {
            return;
        }
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在加载中...");
                HttpResult rs = ServerApi.getInstance().requestResetPassword(username, code, newPassword);
                DialogUtil.dismissLoading();
                if (isDestory()) {
                    return;
                }
                activity.runOnUiThread(() -> onResult(rs, 10006));
            }
        }.start();
    }

    public void bindPasswordToggle(final EditText passwordView, RelativeLayout container, final ImageView eyeIcon) {
        // The tag holds a Boolean that flips on every click. Because it starts true, the first
        // click reveals the password and shows the closed-eye icon, and the next click hides it
        // again. The cursor position is saved before the swap and restored after it.
        eyeIcon.setTag(true);
        container.setOnClickListener(v -> {
            boolean flag = (Boolean) eyeIcon.getTag();
            int position = passwordView.getSelectionStart();
            if (!flag) {
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                String icon = "af_login_icon_eye_open";
                eyeIcon.setBackgroundResource(ResourceUtils.getDrawableId(eyeIcon.getContext(), icon));
            } else {
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                String icon = "af_login_icon_eye_close";
                eyeIcon.setBackgroundResource(ResourceUtils.getDrawableId(eyeIcon.getContext(), icon));
            }
            passwordView.setSelection(position);
            eyeIcon.setTag(!flag);
        });
    }

    @SuppressLint("SetTextI18n")
    public void sendCodeIfAllowed(EditText usernameView, TextView tipsView) {
        hideSoftInput(usernameView);
        if (!InputValidator.validateLoginAccount(activity, usernameView)) {
            return;
        }
        // Inside the resend window no request is made. The reset page is shown and, if a phone is
        // stored for this username, the tip shows it again.
        boolean canSend = canSendCode(usernameView);
        if (!canSend) {
            viewManager.goToResetPassword();
            String phone = phoneByUsername.get(usernameView.getText().toString());
            if (!TextUtils.isEmpty(phone)) {
                tipsView.setText(ResourceUtils.getString(activity, "af_login_textview_send_phone") + phone);
            }
            return;
        }
        sendCode(usernameView);
    }

    /**
     * Does no validation itself; sendCodeIfAllowed validates before calling it. On success the
     * send time and username are stored before the result is posted, so canSendCode sees the new
     * time at once.
     */
    public void sendCode(final EditText userView) {
        final String username = userView.getText().toString();
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在加载中...");
                HttpResult rs = ServerApi.getInstance().requestResetCode(username);
                DialogUtil.dismissLoading();
                if (isDestory()) {
                    return;
                }
                if (rs.isSuccess()) {
                    sendTimeMap.put(username, getNow(ResetPasswordPresenter.this));
                    ResetPasswordPresenter.this.username = username;
                }
                activity.runOnUiThread(() -> onResult(rs, 10005));
            }
        }.start();
    }

    /**
     * Tag 10005 handles a code send and 10006 a password reset; other tags are ignored.
     */
    @Override
    public void onResult(Object data, int method) {
        HttpResult rs;
        if (method == 10005) {
            rs = (HttpResult) data;
            if (rs.isSuccess()) {
                viewManager.goToResetPassword();
                // Reuses the existing countdown helper. On the first success, the code button is
                // looked up by name to build one.
                if (countdownTimer != null) {
                    countdownTimer.reset();
                } else {
                    Button getCode = (Button) toAccountActivity(activity).getView(codeButtonName);
                    countdownTimer = new CountdownButtonHelper(activity, getCode);
                }
                countdownTimer.start();
                Util.showToastOnUiThread(activity, "验证码发送成功。");

                // Stores the bound phone under the username recorded by sendCode and shows it in
                // the tips view.
                String bindPhone = rs.getJsonData().optString("phone");
                phoneByUsername.put(username, bindPhone);
                toAccountActivity(activity).setTextViewContent(tipsViewName,
                        ResourceUtils.getString(activity, "af_login_textview_send_phone") + bindPhone);
            } else {
                if (countdownTimer != null) {
                    countdownTimer.reset();
                }
                // Result code 10025 opens a dialog whose continue button opens the website, while
                // cancel does nothing. Any other failure shows the server message.
                if (rs.getCode() == 10025) {
                    DialogUtil.showFindEmailDialog(activity, new CommonTipDialog.CommonTipDialogListener() {
                        @Override
                        public void onContinueClick() {
                            PageNavigator.openWebsite(activity);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                } else {
                    Util.showToastOnUiThread(activity, rs.getMessage());
                }
            }
        } else if (method == 10006) {
            rs = (HttpResult) data;
            // The server message is saved on the session for both outcomes. On success, the
            // returned account is added to the session, the current account is cleared, the finish
            // event fires and the login page opens before this activity finishes.
            userSession.setLoginMsg(rs.getMessage());
            if (rs.isSuccess()) {
                Util.showToastOnUiThread(activity, "重置密码成功。");
                userSession.addAccount((AFAccountEntity) rs.getObj());
                UserSession.getInstance().cleanCurrent();
                AFLoginEvent.onFinish(true);
                PageNavigator.openLoginPage(activity);
                activity.finish();
            } else {
                Util.showToastOnUiThread(activity, rs.getMessage());
            }
        }
    }

    private static HashMap getSendTimeMap() {
        return sendTimeMap;
    }

    // A new code may be requested once more than 60 time units have passed since the last send
    public final boolean canSendCode(EditText usernameView) {
        String username = usernameView.getText().toString();
        if (getSendTimeMap().containsKey(username)) {
            // Example: a last send at 100 and a current time of 161 give 61, which is above 60, so
            // sending is allowed. At 160 the gap is 60 and sending is refused. A username with no
            // recorded send is always allowed.
            long passedTime = currentTime() - (long) getSendTimeMap().get(username);
            if (passedTime > 60L) {
                return true;
            } else if (getSendTimeMap().containsKey(username) &&
                    currentTime() - (long) getSendTimeMap().get(username) <= 60L) {
                return false;
            }
        }
        return true;
    }

    public final AFAccountActivity toAccountActivity(final Activity a) {
        return (AFAccountActivity) a;
    }

    @Override
    public void release() {
        // Cancels the countdown timers when a helper exists; nothing else is released.
        if (countdownTimer != null) {
            countdownTimer.cancelTimers();
        }
    }

    /**
     * Reads the presenter's currentTime, the same clock canSendCode compares against.
     */
    private static long getNow(ResetPasswordPresenter presenter) {
        return presenter.currentTime();
    }

}
