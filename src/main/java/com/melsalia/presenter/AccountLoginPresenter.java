/*
 * Drives the account and phone login screens. It keeps the login button in step with the input
 * fields, sends phone codes, and runs password, phone-code and saved-token logins. Each request
 * runs on a DestroyableThread that shows a loading dialog, calls ServerApi, dismisses the dialog
 * and posts onResult to the UI thread with an integer tag. onResult uses the tag to pick a
 * handler: 30000 for sending a code, 30020 for the risk check, and handleLoginResult for every
 * other tag. The login paths store username before their request so that handleLoginResult can
 * pass it to a safe-verify code request. init must run before showAccountDropdown, because init
 * fills accountList.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.base.BasePresenter;
import com.melsalia.constants.ErrorCodes;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserAdapter;
import com.melsalia.model.UserSession;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.LoginViewManager;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.Util;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.AFPrivacyCheckBox;

import java.util.ArrayList;

/**
 * @Description 账号切换，包括账号、手机
 **/
public class AccountLoginPresenter extends BasePresenter {
    /**
     * Saved accounts built from the user session by init. It stays null until init runs, and
     * showAccountDropdown returns early when it holds no entries.
     */
    public ArrayList<AFAccountEntity> accountList;
    /**
     * Account name of the last login started, written by login, loginWithCode and loginWithToken
     * (loginWithToken writes it from its worker thread). handleLoginResult reads it when the
     * server answers with a phone_code_verify action.
     */
    public String username;

    public AccountLoginPresenter(Activity activity, LoginViewManager viewManager, UserSession session) {
        super(activity, viewManager, session);
    }

    @Override
    public void init() {
        accountList = userSession.buildAccountInfos(activity.getApplication());
    }

    /**
     * Disables the button at once and attaches a watcher to each non-null field. After any edit,
     * the button is enabled only when every non-null field holds text other than whitespace, and
     * its background switches between the enabled and disabled drawables. Example: account " bob "
     * with password "   " trims to "bob" and "", so the button stays disabled. If both fields are
     * null, the button stays disabled for good.
     */
    public void bindLoginButtonState(final Button btn, final EditText accountView, final EditText passwordView) {
        // The watchers fire only on edits, so text already in the fields does not enable the
        // button until the user changes something.
        btn.setEnabled(false);

        if (accountView != null) {
            accountView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable edt) {
                    // Reads the other field's current text as well, so an edit to either field
                    // rechecks both fields.
                    boolean enable = (passwordView == null) ?
                            !TextUtils.isEmpty(edt.toString().trim()) : (
                            !TextUtils.isEmpty(edt.toString().trim()) && !TextUtils.isEmpty(passwordView.getText().toString().trim()));
                    btn.setEnabled(enable);
                    String backgroundRes = enable ? "af_login_button_bg" : "af_login_button_bg_disable";
                    btn.setBackgroundResource(ResourceUtils.getDrawableId(activity, backgroundRes));
                }
            });
        }

        if (passwordView != null) {
            passwordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable ee) {
                    // Same check as the account watcher, with the roles of the two fields swapped.
                    boolean enable = (accountView == null) ? !TextUtils.isEmpty(ee.toString().trim()) : (
                            !TextUtils.isEmpty(ee.toString().trim()) && !TextUtils.isEmpty(accountView.getText().toString().trim()));
                    btn.setEnabled(enable);
                    String backgroundRes = enable ? "af_login_button_bg" : "af_login_button_bg_disable";
                    btn.setBackgroundResource(ResourceUtils.getDrawableId(activity, backgroundRes));
                }
            });
        }
    }

    /**
     * Validates the phone and the privacy box on the UI thread and returns on the first failed
     * check. The phone and agreement flag are read before the thread starts, so the worker only
     * handles plain values.
     */
    public void sendLoginCode(final EditText phoneView, AFPrivacyCheckBox privacyCheck) {
        hideSoftInput(phoneView);
        if (!InputValidator.validatePhoneInput(activity, phoneView)) {
            return;
        }
        if (!InputValidator.validatePrivacyAgreed(activity, privacyCheck)) {
            return;
        }

        final String phone = phoneView.getText().toString();
        final int agree = privacyCheck.isChecked() ? 1 : 0;
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在加载中...");
                HttpResult rs = ServerApi.getInstance().requestPhoneCode(phone, agree);
                DialogUtil.dismissLoading();
                // Tag 30000 makes onResult route this result to handleSendCodeResult.
                activity.runOnUiThread(() -> onResult(rs, 30000));
            }
        }.start();
    }

    /**
     * Only the code is validated here; the account string is sent as passed in. Tag 30001 reaches
     * handleLoginResult, where none of the 10002 token branches apply.
     */
    public void loginWithCode(final String account, final String code) {
        if (!InputValidator.validateVerifyCode(activity, code)) {
            return;
        }
        this.username = account;
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在登录中...");
                HttpResult rs = ServerApi.getInstance().requestPhoneLogin(account, code);
                DialogUtil.dismissLoading();
                // Skips posting the result when isDestory reports true after the request returns;
                // the loading dialog has already been dismissed by then.
                if (isDestory()) {
                    return;
                }
                activity.runOnUiThread(() -> onResult(rs, 30001));
            }
        }.start();
    }

    /**
     * Password login. The optional extra code is sent to the server unchanged and also decides the
     * result tag.
     */
    public void login(final EditText accountView, final EditText passwordView, AFPrivacyCheckBox privacyCheck, final String code) {
        hideSoftInput(accountView);
        if (!InputValidator.validateLoginAccount(activity, accountView)) {
            return;
        }
        if (!InputValidator.validatePasswordInput(activity, passwordView)) {
            return;
        }
        if (!InputValidator.validatePrivacyAgreed(activity, privacyCheck)) {
            return;
        }

        final String account = accountView.getText().toString();
        final String password = passwordView.getText().toString();
        final int agree = privacyCheck.isChecked() ? 1 : 0;
        this.username = account;
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在登录中...");
                HttpResult rs = ServerApi.getInstance().requestPasswordLogin(account, password, agree, code);
                DialogUtil.dismissLoading();
                if (isDestory()) {
                    return;
                }
                // A null or empty code gives tag 10001, any other code gives 10003. Both reach
                // handleLoginResult, and neither matches its token-login branches.
                int mapperCode = TextUtils.isEmpty(code) ? 10001 : 10003;
                activity.runOnUiThread(() -> onResult(rs, mapperCode));
            }
        }.start();
    }

    /**
     * Shows the saved accounts in a popup 5 dp below the account field and flips the arrow icon up
     * while the popup is open. Any dismissal, including a touch outside, flips the icon back
     * through updateDropdownIcon. UserAdapter receives the popup, the field and the view manager,
     * so it handles picking a row.
     */
    public void showAccountDropdown(final EditText accountView, final ImageView imageView) {
        if (accountList.size() < 1) {
            return;
        }

        imageView.setBackgroundResource(ResourceUtils.getDrawableId(activity, "af_login_list_up"));
        ListView list = Util.createDividedListView(activity);

        final PopupWindow popupWindow = new PopupWindow(list);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ResourceUtils.getDrawable(activity, "af_login_user_list_bg"));
        popupWindow.showAsDropDown(accountView, 0, Util.dpToPx(activity, 5));
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(() -> {
            updateDropdownIcon(imageView);
        });

        UserAdapter adapter = new UserAdapter(activity, accountList, popupWindow, accountView, viewManager);
        list.setAdapter(adapter);
    }

    private void updateDropdownIcon(ImageView imageView) {
        imageView.setBackgroundResource(ResourceUtils.getDrawableId(activity, "af_login_list_down"));
    }

    /**
     * Logs in with the stored token of the account named by the field's hint, not its text.
     * UserSession looks up that name to supply the userId and token sent to the server.
     */
    public void loginWithToken(final TextView tvLoginName, final String code) {
        new DestroyableThread() {
            @Override
            public void run() {
                DialogUtil.showLoading(activity, "正在登录中...");
                final String uname = tvLoginName.getHint().toString();
                username = uname;

                AFAccountEntity entity = UserSession.getInstance().queryAccount(uname);
                HttpResult rs = ServerApi.getInstance().requestTokenLogin(uname, entity.userId, entity.token, code);
                DialogUtil.dismissLoading();
                if (isDestory()) {
                    return;
                }
                // An empty code gives tag 10002, which marks a plain token login that
                // handleLoginResult handles specially on failure. A non-empty code gives 10003.
                int mapperCode = TextUtils.isEmpty(code) ? 10002 : 10003;
                activity.runOnUiThread(() -> onResult(rs, mapperCode));
            }
        }.start();
    }

    /**
     * Util.handleLoginResult runs for every result. On success, the finish event fires and the
     * activity closes. On failure, the container first moves from the empty layout to the token
     * page if the empty layout is showing. A phone_code_verify action then requests a safe-verify
     * code for username; otherwise only token logins (tag 10002) get further handling.
     */
    public final void handleLoginResult(int code, HttpResult result) {
        Util.handleLoginResult(activity, result, null);
        if (result.isSuccess()) {
            AFLoginEvent.onFinish(true);
            activity.finish();
        } else {
            final String currentLayout = toAccountActivity(activity).getContainer().getCurrentPage();
            if ("af_layout_login_empty".equalsIgnoreCase(currentLayout)) {
                toAccountActivity(activity).getContainer().goToToken();
            }

            if ("phone_code_verify".equalsIgnoreCase(result.getJsonData().optString("action"))) {
                toAccountActivity(activity).getCodeForSafeVerify(username);
            } else if (code == 10002 && result.getCode() != 10128) {
                if (result.getCode() == ErrorCodes.tokenError) {
                    final String newName = result.getJsonData().optString("username");
                    final int type = result.getJsonData().optInt("lastLoginType");
                    toAccountActivity(activity).tokenInvalidNext(newName, type);
                } else {
                    final EditText tvLoginName = (EditText) toAccountActivity(activity).getView("af_login_token_username_tv");
                    toAccountActivity(activity).tokenInvalidNext(tvLoginName.getHint().toString().trim(), 2);
                }
            } else if (code == 10002 && result.getCode() == 10128) {
                toAccountActivity(activity).getContainer().goToToken();
            }
        }
    }

    /**
     * Casts the host activity; a host of any other type throws ClassCastException.
     */
    public final AFAccountActivity toAccountActivity(final Activity a) {
        return (AFAccountActivity) a;
    }

    /**
     * Every worker in this class calls this on the UI thread. Tags 30000 and 30020 have their own
     * handlers. Every other tag, including 30001, 10001, 10002 and 10003, goes to
     * handleLoginResult, which receives the tag so it can tell token logins apart.
     */
    @Override
    public void onResult(Object data, int code) {
        if (code == 30000) {
            handleSendCodeResult((HttpResult) data);
        } else if (code == 30020) {
            handleSafeVerifyResult((HttpResult) data);
        } else {
            handleLoginResult(code, (HttpResult) data);
        }
    }

    /**
     * Handles the result of fetchSavedLogin's risk-code request. On success it opens the
     * safe-verify page with the username and bound phone from the response; on failure it shows
     * the server message.
     */
    public void handleSafeVerifyResult(HttpResult rs) {
        if (rs.isSuccess()) {
            String bindPhone = rs.getJsonData().optString("phone");
            String userName = rs.getJsonData().optString("username");
            toAccountActivity(activity).safeVerifyPage(userName, bindPhone);
        } else {
            Util.showToastOnUiThread(activity, rs.getMessage());
        }
    }

    /**
     * On success with a JSON body, shows a confirmation toast and moves to the phone-code page
     * with the username and phone the server returned. Success without a body shows a server-error
     * toast instead. Failure shows the message and also reports it through
     * AFLoginEvent.onLoginError.
     */
    public final void handleSendCodeResult(HttpResult result) {
        if (result.isSuccess()) {
            if (result.getJsonData() != null) {
                final String userName = result.getJsonData().optString("username");
                final String bindPhone = result.getJsonData().optString("phone");
                Util.showToastOnUiThread(activity, "验证码发送成功。");
                toAccountActivity(activity).loginPhoneCodeNext(userName, bindPhone);
            } else {
                Util.showToastOnUiThread(activity, "服务器异常，请联系客服处理。");
            }
        } else {
            Util.showToastOnUiThread(activity, result.getMessage());
            AFLoginEvent.onLoginError(result.getMessage());
        }
    }

    /**
     * Requests a risk verification code for userName, picking loginType from the page name. The
     * empty and token pages give login_token, the two password pages give login_afuser, and any
     * other page sends an empty type. No loading dialog is shown. Tag 30020 routes the result to
     * handleSafeVerifyResult.
     */
    public void fetchSavedLogin(String userName, String pageName) {
        new DestroyableThread() {
            @Override
            public void run() {
                String loginType = "";
                if ("af_layout_login_empty".equalsIgnoreCase(pageName)
                        || "af_layout_login_token".equalsIgnoreCase(pageName)) {
                    loginType = "login_token";
                } else if ("af_layout_login_password_normal".equalsIgnoreCase(pageName)
                        || "af_layout_login_password_back".equalsIgnoreCase(pageName)) {
                    loginType = "login_afuser";
                }
                HttpResult rs = ServerApi.getInstance().requestRiskPhoneCode(userName, loginType);
                activity.runOnUiThread(() -> onResult(rs, 30020));
            }
        }.start();
    }

    /**
     * Nothing to stop, since this presenter starts no timers.
     */
    @Override
    public void release() {

    }
}
