/*
 * Runs a login screen with many pages inside one activity. LoginViewManager builds the pages and
 * switches between them: phone, password, code entry, token, forgot and reset password, bind phone
 * and safe verify. This class connects each page's views to three presenters. initView builds the
 * pages and looks up the views, initData fills in the saved account and creates the presenters,
 * and initListener sends every click to onClick. onClick logs an event and then moves to another
 * page, sends a code or starts a login. Public methods such as loginPhoneCodeNext, safeVerifyPage
 * and tokenInvalidNext take a request id or an account and show the matching page, starting a
 * 60-second countdown when a code was sent. A finished code arrives in getCode, which picks the
 * login call from the page that led to code entry.
 */
package com.melsalia.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalia.base.BaseActivity;
import com.melsalia.constants.AFCommon;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.module.ITapTap;
import com.melsalia.module.ModuleManager;
import com.melsalia.presenter.AccountLoginPresenter;
import com.melsalia.presenter.ResetPasswordPresenter;
import com.melsalia.presenter.TapLoginPresenter;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.LoginViewManager;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.PreferenceUtils;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.Util;
import com.melsalia.widgets.AFPhoneCodeLinearLayout;
import com.melsalia.widgets.AFPrivacyCheckBox;

import java.util.ArrayList;

/**
 * This activity is also the completion listener for both code-entry layouts, so getCode has to
 * tell them apart by view id.
 */
public class AFAccountActivity extends BaseActivity implements AFPhoneCodeLinearLayout.OnCodeCompleteListener {
    // region PRIVATE_FIELDS
    private LoginViewManager mContainer;

    // Pages
    private EditText mLoginPhoneNormalEt, mLoginPhoneBackEt, mLoginPasswordNormalUsernameEt, mLoginPasswordNormalPasswordEt
            , mLoginPasswordBackUsernameEt, mLoginPasswordBackPasswordEt
            , mLoginForgetPasswordEt, mLoginResetPasswordCodeEt, mLoginResetPasswordNewEt
            , mLoginTokenUsernameTv;
    /**
     * Privacy-consent boxes. Each of the four matching login or send-code buttons checks its own
     * box first and only shows a toast while the box is unchecked.
     */
    private AFPrivacyCheckBox mLoginPhoneNormalCb, mLoginPhoneBackCb, mLoginPasswordNormalCb, mLoginPasswordBackCb;
    private Button mLoginPhoneNormalBt, mLoginPhoneBackBt, mLoginPasswordNormalLoginBt, mLoginPasswordBackLoginBt
            , mLoginForgetPasswordBt, mLoginResetPasswordAgainBt
            , mLoginResetPasswordConfirmBt, mLoginTokenLoginBt;
    /**
     * Back and switch icons. The five UseTap icons are shown or hidden together by
     * setTapTapButton.
     */
    private ImageView mLoginPhoneNormalUseTap, mLoginPhoneBackIv, mLoginPhoneBackUseTap, mLoginPhoneCodeBackIv
            , mLoginPasswordNormalUseTap, mLoginPasswordBackIv, mLoginPasswordBackUseTap, mLoginForgetPasswordBackIv
            , mLoginResetPasswordBackIv
            , mLoginTokenUsernameIv, mLoginTokenUseTap;
    /**
     * mLoginSendPhoneTv also holds state: loginPhoneCodeNext puts the request id in its tag, and
     * getCode and the resend check in onClick read it back. While mLoginSendPhoneAgain is visible,
     * the countdown has ended.
     */
    private TextView mLoginPhoneNormalUsePass, mLoginPhoneBackUsePass, mLoginSendPhoneTv, mLoginSendPhoneAgain, mLoginSendPhoneTimer
            , mLoginPasswordNormalForgetBt, mLoginPasswordNormalUsePhone
            , mLoginPasswordBackForgetBt, mLoginPasswordBackUsePass
            , mLoginForgetPasswordTipsTv, mLoginResetPasswordTipsTv
            , mLoginTokenUseOther;
    /**
     * Code-entry widget on the phone code page. It reports a completed code through getCode,
     * passing its own id.
     */
    private AFPhoneCodeLinearLayout mPhoneCodeLinearLayout;
    /**
     * The eye toggle and the new-password field are linked by bindPasswordToggle in initData.
     */
    private RelativeLayout mLoginResetPasswordEyeRl;
    private ImageView mLoginResetPasswordEyeIv;

    // Forget password index
    private Button mLoginForgetIndexPassword, mLoginForgetIndexService;
    /**
     * The forgot-password index page is reached only when AFCommon.enableCustomerService is set.
     */
    private ImageView mLoginForgetIndexBack;

    // Bind phone
    private EditText mLoginBindPhonePhoneEt, mLoginBindPhoneCodeEt;
    /**
     * The bind-phone confirm button's state follows both bind-phone fields through
     * bindLoginButtonState.
     */
    private Button mLoginBindPhoneGetCodeBt, mLoginBindPhoneConfirmBt;
    private ImageView mLoginBindPhoneBackIv;

    // Safe verify
    private TextView mLoginSafeSendTv, mLoginSafeSendAgain, mLoginSafeSendTimer;
    /**
     * Second code-entry widget. getCode treats any id other than mPhoneCodeLinearLayout's as this
     * one, and mLoginSafeSendTv's tag carries the safe-verify request id.
     */
    private AFPhoneCodeLinearLayout mSafeVerifyLinearLayout;
    private ImageView mLoginSafeVerifyBackIv;

    // Presenter
    private AccountLoginPresenter mLoginPresenter;
    /**
     * mLoginTapTapPresenter supplies the listener for the module login and serves the bind-phone
     * page. mRetrievePresenter serves the forgot and reset pages.
     */
    private TapLoginPresenter mLoginTapTapPresenter;
    private ResetPasswordPresenter mRetrievePresenter;

    // Code timers
    private final CountDownTimer loginPhoneTimer = new CountDownTimer(60000, 1000) {
        // Called about once a second during the 60 s run. Integer division turns 42,300 ms into
        // 42, which is shown before the localized suffix.
        public void onTick(long millisUntilFinished) {
            mLoginSendPhoneTimer.setText("" + millisUntilFinished / 1000 + ResourceUtils.getString(mContext, "af_login_textview_send_next"));
        }

        // At zero the resend link takes the countdown's place. onClick reads that link's
        // visibility as permission to request a fresh code for the same number.
        public void onFinish() {
            mLoginSendPhoneAgain.setVisibility(View.VISIBLE);
            mLoginSendPhoneTimer.setVisibility(View.GONE);
        }
    };

    /**
     * A separate 60 s countdown for the safe-verify page, so it runs independently of the
     * phone-code countdown.
     */
    private final CountDownTimer safeVerifyTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            mLoginSafeSendTimer.setText("" + millisUntilFinished / 1000 + ResourceUtils.getString(mContext, "af_login_textview_send_next"));
        }

        // getCodeForSafeVerify reads a visible resend link as a sign that a new request is needed
        // instead of reusing the page.
        public void onFinish() {
            mLoginSafeSendAgain.setVisibility(View.VISIBLE);
            mLoginSafeSendTimer.setVisibility(View.GONE);
        }
    };
    // endregion

    @Override
    public void initView() {
        // The pages are attached, set as content and prepared before findViews looks up views on
        // every page by name. setTapTapButton runs after findViews because it uses the icons found
        // there.
        mContainer = new LoginViewManager(this);
        View rootView = mContainer.attachPages();
        setContentView(rootView);

        mContainer.prepareAllPages();
        findViews();

        // PreferenceUtils receives the context here, before initData creates any presenter.
        PreferenceUtils.instance(mContext);
        setTapTapButton();

    }

    @Override
    public void initData() {
        // Only the first saved account fills the token page. A null or empty list leaves the name
        // field blank.
        ArrayList<AFAccountEntity> entities = mUserSession.buildAccountInfos((mContext).getApplication());
        if (null != entities && entities.size() > 0) {
            String username = entities.get(0).username;
            // The full name stays in the hint while the visible text is masked by
            // InputValidator.maskAccount, so what is shown differs from the stored name.
            mLoginTokenUsernameTv.setHint(username);
            mLoginTokenUsernameTv.setText(InputValidator.maskAccount(username));
        }

        // All three presenters share mContainer and mUserSession, so any page switch they trigger
        // goes through the same view manager this class uses.
        mLoginPresenter = new AccountLoginPresenter(mContext, mContainer, mUserSession);
        mLoginTapTapPresenter = new TapLoginPresenter(mContext, mContainer, mUserSession);
        mRetrievePresenter = new ResetPasswordPresenter(mContext, mContainer, mUserSession);

        // Each call ties a button's state to one or two fields. A null second field marks a
        // single-field form, such as a phone number page or the forgot-password account page.
        mLoginPresenter.bindLoginButtonState(mLoginPhoneNormalBt, mLoginPhoneNormalEt, null);
        mLoginPresenter.bindLoginButtonState(mLoginPhoneBackBt, mLoginPhoneBackEt, null);
        mLoginPresenter.bindLoginButtonState(mLoginPasswordNormalLoginBt, mLoginPasswordNormalUsernameEt, mLoginPasswordNormalPasswordEt);
        mLoginPresenter.bindLoginButtonState(mLoginPasswordBackLoginBt, mLoginPasswordBackUsernameEt, mLoginPasswordBackPasswordEt);

        mLoginPresenter.bindLoginButtonState(mLoginForgetPasswordBt, mLoginForgetPasswordEt, null);
        mLoginPresenter.bindLoginButtonState(mLoginResetPasswordConfirmBt, mLoginResetPasswordCodeEt, mLoginResetPasswordNewEt);

        mLoginPresenter.bindLoginButtonState(mLoginBindPhoneConfirmBt, mLoginBindPhonePhoneEt, mLoginBindPhoneCodeEt);
        mRetrievePresenter.bindPasswordToggle(mLoginResetPasswordNewEt, mLoginResetPasswordEyeRl, mLoginResetPasswordEyeIv);

        // Runs last, after the saved account, the presenters and the button bindings are in place.
        mContainer.showInitialPage(this);
    }

    @Override
    public void initListener() {
        // Every listener points at this activity, so each view registered here needs a matching
        // branch in onClick.
        mLoginPhoneNormalBt.setOnClickListener(this);
        mLoginPhoneNormalUsePass.setOnClickListener(this);
        mLoginPhoneNormalUseTap.setOnClickListener(this);
        mLoginPhoneBackBt.setOnClickListener(this);
        mLoginPhoneBackUsePass.setOnClickListener(this);
        mLoginPhoneBackIv.setOnClickListener(this);
        mLoginPhoneBackUseTap.setOnClickListener(this);
        mLoginSendPhoneAgain.setOnClickListener(this);
        mLoginPhoneCodeBackIv.setOnClickListener(this);
        // The phone code layout watches the named EditText and hands the finished code to getCode
        // through this activity.
        mPhoneCodeLinearLayout.bindInput((EditText) getView("af_login_phone_code_et"), this);

        mLoginPasswordNormalForgetBt.setOnClickListener(this);
        mLoginPasswordNormalLoginBt.setOnClickListener(this);
        mLoginPasswordNormalUsePhone.setOnClickListener(this);
        mLoginPasswordNormalUseTap.setOnClickListener(this);
        mLoginPasswordBackForgetBt.setOnClickListener(this);
        mLoginPasswordBackLoginBt.setOnClickListener(this);
        mLoginPasswordBackUsePass.setOnClickListener(this);
        mLoginPasswordBackIv.setOnClickListener(this);
        mLoginPasswordBackUseTap.setOnClickListener(this);

        mLoginForgetIndexPassword.setOnClickListener(this);
        mLoginForgetIndexService.setOnClickListener(this);
        mLoginForgetIndexBack.setOnClickListener(this);
        mLoginForgetPasswordBt.setOnClickListener(this);
        mLoginForgetPasswordBackIv.setOnClickListener(this);
        mLoginResetPasswordAgainBt.setOnClickListener(this);
        mLoginResetPasswordConfirmBt.setOnClickListener(this);
        mLoginResetPasswordBackIv.setOnClickListener(this);

        mLoginTokenUsernameTv.setOnClickListener(this);
        mLoginTokenUsernameIv.setOnClickListener(this);
        mLoginTokenLoginBt.setOnClickListener(this);
        mLoginTokenUseOther.setOnClickListener(this);
        mLoginTokenUseTap.setOnClickListener(this);

        mLoginBindPhoneBackIv.setOnClickListener(this);
        mLoginBindPhoneGetCodeBt.setOnClickListener(this);
        mLoginBindPhoneConfirmBt.setOnClickListener(this);

        // The safe-verify layout is bound the same way, so its completed code also lands in
        // getCode.
        mSafeVerifyLinearLayout.bindInput((EditText) getView("af_login_safe_verify_et"), this);
        mLoginSafeSendAgain.setOnClickListener(this);
        mLoginSafeVerifyBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        // A single if-else chain compares the clicked id with each view. Each branch reports a
        // ClientLogReporter event before it acts.
        if (id == mLoginPhoneNormalBt.getId()) {
            // Consent is checked first. When it is unchecked, only a toast appears and no code is
            // sent.
            if (!mLoginPhoneNormalCb.isChecked()) {
                Util.showToastOnUiThread(mContext, "请先同意相关政策条款与协议再继续登录。");
            } else {
                // A new code is requested unless the trimmed input equals the tag stored on
                // mLoginSendPhoneTv and the countdown is still running. In that case the code page
                // is simply reopened, with no new request.
                if (!mLoginPhoneNormalEt.getText().toString().trim().equals(mLoginSendPhoneTv.getTag()) || mLoginSendPhoneAgain.getVisibility() == View.VISIBLE) {
                    // 发送验证码
                    ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.wayPhone, null);
                    mLoginPresenter.sendLoginCode(mLoginPhoneNormalEt, mLoginPhoneNormalCb);
                    // The widget is cleared after a new request so digits from an earlier code do
                    // not carry over.
                    mPhoneCodeLinearLayout.clearCode();
                } else {
                    mContainer.goToPhoneCode();
                }
            }
        } else if (id == mLoginPhoneNormalUsePass.getId()) {
            // 去密码
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickPhonePassword, null);
            mContainer.goToPasswordBack();
        } else if (id == mLoginPhoneNormalUseTap.getId()) {
            // TapTap
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickThirdTap, null);
            loginTapTap();
        } else if (id == mLoginSendPhoneAgain.getId()) {
            // 重新发送验证码
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickPhoneCodeAgain, null);
            // A resend uses the phone page that came before the code page: the normal page's field
            // when getPreviousPage names that page, and the back page's field for any other page.
            if ("af_layout_login_phone_normal".equalsIgnoreCase(mContainer.getPreviousPage())) {
                mLoginPresenter.sendLoginCode(mLoginPhoneNormalEt, mLoginPhoneNormalCb);
            } else {
                mLoginPresenter.sendLoginCode(mLoginPhoneBackEt, mLoginPhoneBackCb);
            }
            mPhoneCodeLinearLayout.clearCode();
        } else if (id == mLoginPhoneCodeBackIv.getId()) {
            // 后退
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        } else if (id == mLoginPhoneBackBt.getId()) {
            if (!mLoginPhoneBackCb.isChecked()) {
                Util.showToastOnUiThread(mContext, "请先同意相关政策条款与协议再继续登录。");
            } else {
                if (!mLoginPhoneBackEt.getText().toString().trim().equals(mLoginSendPhoneTv.getTag()) || mLoginSendPhoneAgain.getVisibility() == View.VISIBLE) {
                    ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.wayPhone, null);
                    mLoginPresenter.sendLoginCode(mLoginPhoneBackEt, mLoginPhoneBackCb);
                    mPhoneCodeLinearLayout.clearCode();
                } else {
                    mContainer.goToPhoneCode();

                }
            }
        } else if (id == mLoginPhoneBackUsePass.getId()) {
            // 去密码
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickPhonePassword, null);
            mContainer.goToPasswordBack();
        } else if (id == mLoginPhoneBackIv.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        } else if (id == mLoginPhoneBackUseTap.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickThirdTap, null);
            loginTapTap();
        } else if (id == mLoginPasswordNormalForgetBt.getId()) {
            // 忘记密码
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickForgetPassword, null);
            // The tip text is set before navigating, so it is ready on either forgot page.
            // enableCustomerService decides whether the index page, which offers a service option,
            // comes first.
            mLoginForgetPasswordTipsTv.setText("有疑问请联系客服QQ：" + AFCommon.serviceQQ);
            if (AFCommon.enableCustomerService) {
                mContainer.goToForgetIndex();
            } else {
                mContainer.goToForgetPassword();
            }
        } else if (id == mLoginPasswordNormalLoginBt.getId()) {
            if (!mLoginPasswordNormalCb.isChecked()) {
                Util.showToastOnUiThread(mContext, "请先同意相关政策条款与协议再继续登录。");
            } else {
                ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.wayPassword, null);
                // The empty last argument means no safe-verify code yet. getCode repeats this same
                // call with the code once one is entered.
                mLoginPresenter.login(mLoginPasswordNormalUsernameEt, mLoginPasswordNormalPasswordEt, mLoginPasswordNormalCb, "");
            }
        } else if (id == mLoginPasswordNormalUsePhone.getId()) {
            // 手机登录
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickPasswordPhone, null);
            mContainer.goToPhoneBack();
        } else if (id == mLoginPasswordNormalUseTap.getId()) {
            // TapTap
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickThirdTap, null);
            loginTapTap();
        } else if (id == mLoginPasswordBackForgetBt.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickForgetPassword, null);
            mLoginForgetPasswordTipsTv.setText("有疑问请联系客服QQ：" + AFCommon.serviceQQ);
            if (AFCommon.enableCustomerService) {
                mContainer.goToForgetIndex();
            } else {
                mContainer.goToForgetPassword();
            }
        } else if (id == mLoginPasswordBackLoginBt.getId()) {
            if (!mLoginPasswordBackCb.isChecked()) {
                Util.showToastOnUiThread(mContext, "请先同意相关政策条款与协议再继续登录。");
            } else {
                ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.wayPassword, null);
                mLoginPresenter.login(mLoginPasswordBackUsernameEt, mLoginPasswordBackPasswordEt, mLoginPasswordBackCb, "");
            }
        } else if (id == mLoginPasswordBackUsePass.getId()) {
            // This link goes to the phone page, matching its view name
            // af_login_password_back_use_phone.
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickPasswordPhone, null);
            mContainer.goToPhoneBack();
        } else if (id == mLoginPasswordBackIv.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        } else if (id == mLoginPasswordBackUseTap.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickThirdTap, null);
            loginTapTap();
        } else if (id == mLoginForgetIndexPassword.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickForgetIndexPassword, null);
            mContainer.goToForgetPassword();
        } else if (id == mLoginForgetIndexService.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickForgetIndexService, null);
            // The service option opens the user protocol page through PageNavigator.
            PageNavigator.openUserProtocol(mContext);
        } else if (id == mLoginForgetIndexBack.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        } else if (id == mLoginForgetPasswordBt.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickForgetNext, null);
            // This first request passes the reset page's tips view to sendCodeIfAllowed. The
            // resend button further down calls sendCode with only the account field.
            mRetrievePresenter.sendCodeIfAllowed(mLoginForgetPasswordEt, mLoginResetPasswordTipsTv);
        } else if (id == mLoginForgetPasswordBackIv.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        } else if (id == mLoginResetPasswordAgainBt.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickResetAgain, null);
            mRetrievePresenter.sendCode(mLoginForgetPasswordEt);
        } else if (id == mLoginResetPasswordConfirmBt.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickResetCodeOK, null);
            // Reset combines the account from the forgot page with the code and new password typed
            // here, so the forgot page's field must still hold that account.
            mRetrievePresenter.resetPassword(mLoginForgetPasswordEt, mLoginResetPasswordCodeEt, mLoginResetPasswordNewEt);
        } else if (id == mLoginResetPasswordBackIv.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        } else if (id == mLoginTokenUsernameTv.getId() || id == mLoginTokenUsernameIv.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickUserList, null);
            mLoginPresenter.showAccountDropdown(mLoginTokenUsernameTv, mLoginTokenUsernameIv);
        } else if (id == mLoginTokenLoginBt.getId()) {
            // Token登录
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.wayToken, null);
            // An empty code starts a plain token attempt. getCode repeats it with a code when the
            // safe-verify page was reached from the token page.
            mLoginPresenter.loginWithToken(mLoginTokenUsernameTv, "");
        } else if (id == mLoginTokenUseOther.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickLoginOther, null);
            mContainer.goToPhoneBack();
        } else if (id == mLoginTokenUseTap.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickThirdTap, null);
            loginTapTap();
        } else if (id == mLoginBindPhoneBackIv.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        } else if (id == mLoginBindPhoneGetCodeBt.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBindGetCode, null);
            // Bind-phone requests go through TapLoginPresenter rather than the account presenter.
            mLoginTapTapPresenter.sendCode(mLoginBindPhonePhoneEt);
        } else if (id == mLoginBindPhoneConfirmBt.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBindConfirm, null);
            mLoginTapTapPresenter.bindAccount(mLoginBindPhonePhoneEt, mLoginBindPhoneCodeEt);
        } else if (id == mLoginSafeSendAgain.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickSafeCodeAgain, null);
            // A safe-verify resend passes the request id stored on mLoginSafeSendTv together with
            // the page that led here.
            mLoginPresenter.fetchSavedLogin((String) mLoginSafeSendTv.getTag(), mContainer.getPreviousPage());
            mSafeVerifyLinearLayout.clearCode();
        } else if (id == mLoginSafeVerifyBackIv.getId()) {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.clickBackToPre, null);
            mContainer.goBack();
        }

    }

    /**
     * Left empty, so a result returned from another activity has no effect here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the activity from the three entry pages, and it reports a cancel
        // through AFLoginEvent first. On any other page the key does nothing, and the on-screen
        // back icons call goBack instead.
        String currentPage = mContainer.getCurrentPage();
        if (currentPage.equals("af_layout_login_phone_normal") ||
                currentPage.equals("af_layout_login_password_normal") ||
                currentPage.equals("af_layout_login_token")) {
            AFLoginEvent.onLoginCancel();
            super.onBackPressed();
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onDestroy() {
        // The reset and TapTap presenters and the code countdowns are released before the
        // activity's own teardown.
        mRetrievePresenter.release();
        mLoginTapTapPresenter.release();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // views of a destroyed activity.
        loginPhoneTimer.cancel();
        safeVerifyTimer.cancel();
        super.onDestroy();
    }

    // region PAGE_METHOD
    @Override
    public void getCode(int resId, String code) {
        // A code from the phone code widget logs in with the request id from mLoginSendPhoneTv's
        // tag, so loginPhoneCodeNext must have run first.
        if (resId == mPhoneCodeLinearLayout.getId()) {
            mLoginPresenter.loginWithCode((String) mLoginSendPhoneTv.getTag(), code);
        } else {
            // A code from the safe-verify widget resends the login that triggered it, chosen by
            // the page shown before safe verify. The token page repeats the token login and the
            // normal password page uses its own fields. Any other page falls back to the back
            // password page's fields.
            if (mContainer.getPreviousPage().equalsIgnoreCase("af_layout_login_token")) {
                mLoginPresenter.loginWithToken(mLoginTokenUsernameTv, code);
            } else if (mContainer.getPreviousPage().equalsIgnoreCase("af_layout_login_password_normal")) {
                mLoginPresenter.login(mLoginPasswordNormalUsernameEt
                        , mLoginPasswordNormalPasswordEt
                        , mLoginPasswordNormalCb
                        , code);
            } else {
                mLoginPresenter.login(mLoginPasswordBackUsernameEt
                        , mLoginPasswordBackPasswordEt
                        , mLoginPasswordBackCb
                        , code);
            }
        }
    }

    /**
     * Stores the request id that getCode and the resend check read, shows the target number,
     * switches page, then hides the resend link and starts the 60 s countdown.
     */
    public void loginPhoneCodeNext(String requestId, String phone) {
        mLoginSendPhoneTv.setTag(requestId);
        mLoginSendPhoneTv.setText(ResourceUtils.getString(mContext, "af_login_textview_send_code_to") + phone);
        mContainer.goToPhoneCode();
        mLoginSendPhoneAgain.setVisibility(View.GONE);
        mLoginSendPhoneTimer.setVisibility(View.VISIBLE);
        loginPhoneTimer.start();
    }

    public void tokenInvalidNext(String account, int accountType) {
        // Type 1 always goes to password login; other accounts that look like a phone number go to phone login
        if (accountType == 1 || !InputValidator.isPhoneNumber(account)) {
            // For example, a type 1 account comes here even when it looks like a phone number.
            mContainer.goToPasswordNormal();
            mLoginPasswordNormalUsernameEt.setText(account);
            // The cursor is placed after the prefilled account and focus moves to the password
            // field, so the user only types the password.
            mLoginPasswordNormalUsernameEt.setSelection(account.length());
            mLoginPasswordNormalPasswordEt.requestFocus();
        } else {
            mContainer.goToPhoneNormal();
            mLoginPhoneNormalEt.setText(account);
            // On the phone page only the number is filled in and the cursor is put after it; no
            // field is given focus.
            mLoginPhoneNormalEt.setSelection(account.length());
        }
    }

    /**
     * Returns an empty string, never null, when getView finds no view by that name.
     */
    public String getEditTextContent(String resId) {
        EditText editText = (EditText) getView(resId);
        if (editText != null) {
            return editText.getText().toString();
        } else {
            return "";
        }
    }

    public void setEditTextContent(String resId, String content) {
        EditText editText = (EditText) getView(resId);
        if (editText != null) {
            editText.setText(content);
            // The cursor goes to the trimmed length. For "abc  " that is 3, which lands before the
            // trailing spaces.
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    public void setTextViewContent(String resId, String content) {
        TextView textView = (TextView) getView(resId);
        if (textView != null) {
            textView.setText(content);
        }
    }

    /**
     * Same empty-string fallback as getEditTextContent when the name matches no view.
     */
    public String getTextViewContent(String resId) {
        TextView textView = (TextView) getView(resId);
        if (textView != null) {
            return textView.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * visibility is one of View.VISIBLE, INVISIBLE or GONE. Names that match no view are skipped
     * without an error.
     */
    public void setViewVisible(String resId, int visibility) {
        View view = getView(resId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewFocus(String resId) {
        View view = getView(resId);
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Gives other code the same LoginViewManager that this activity and its presenters share.
     */
    public LoginViewManager getContainer() {
        return mContainer;
    }

    /**
     * Runs the same token login as the token page's button, but logs no click event.
     */
    public void autoLogin() {
        mLoginPresenter.loginWithToken(mLoginTokenUsernameTv, "");
    }

    /**
     * Mirrors loginPhoneCodeNext for the safe-verify page, using its own tag, resend link and
     * countdown.
     */
    public void safeVerifyPage(String requestId, String phone) {
        mLoginSafeSendTv.setTag(requestId);
        mLoginSafeSendTv.setText(ResourceUtils.getString(mContext, "af_login_textview_send_code_to") + phone);
        mContainer.goToSafeVerify();
        mLoginSafeSendAgain.setVisibility(View.GONE);
        mLoginSafeSendTimer.setVisibility(View.VISIBLE);
        safeVerifyTimer.start();
    }

    public void getCodeForSafeVerify(String requestId) {
        // For the same request id while the countdown is still running, the page is reopened with
        // no new request. Otherwise fetchSavedLogin asks again and passes the current page.
        // requestId must not be null, because equalsIgnoreCase is called on it.
        if (requestId.equalsIgnoreCase((String) mLoginSafeSendTv.getTag()) && mLoginSafeSendAgain.getVisibility() != View.VISIBLE) {
            mContainer.goToSafeVerify();
        } else {
            mLoginPresenter.fetchSavedLogin(requestId, mContainer.getCurrentPage());
        }
    }

    private void setTapTapButton() {
        // The icons are visible only when AFCommon.enableTaptapLogin is set and ModuleManager
        // reports module 4. resId holds a visibility constant, not a resource id.
        int resId = (AFCommon.enableTaptapLogin && ModuleManager.instance().hasModule(4)) ? View.VISIBLE : View.GONE;

        mLoginPhoneNormalUseTap.setVisibility(resId);
        mLoginPhoneBackUseTap.setVisibility(resId);
        mLoginPasswordNormalUseTap.setVisibility(resId);
        mLoginPasswordBackUseTap.setVisibility(resId);
        mLoginTokenUseTap.setVisibility(resId);
    }

    // endregion

    // region HELPER_METHOD
    public void loginTapTap() {
        // Module 4 is looked up again on each click. If it returns null, a toast is shown and
        // nothing else happens; otherwise the result goes to the presenter's listener.
        ITapTap tapModule = (ITapTap) ModuleManager.instance().getOneModuleInstance(4);
        if (tapModule == null) {
            Util.showToastOnUiThread(mContext, "暂不支持TapTap登录，请使用其他方式进行登录。");
            return;
        }
        tapModule.login(mContext, mLoginTapTapPresenter.getTapLoginListener());
    }

    /**
     * Fills each field by view name. Every cast assumes the named view has that type, so renaming
     * or retyping a layout view needs the matching change here.
     */
    private void findViews() {
        // Normal login
        mLoginPhoneNormalEt = (EditText) getView("af_login_phone_normal_et");
        mLoginPhoneNormalBt = (Button) getView("af_login_phone_normal_bt");
        mLoginPhoneNormalCb = (AFPrivacyCheckBox) getView("af_login_phone_normal_checkbox");
        mLoginPhoneNormalUsePass = (TextView) getView("af_login_phone_normal_use_pass");
        mLoginPhoneNormalUseTap = (ImageView) getView("af_login_phone_normal_use_tap");

        mLoginPhoneBackEt = (EditText) getView("af_login_phone_back_et");
        mLoginPhoneBackBt = (Button) getView("af_login_phone_back_bt");
        mLoginPhoneBackCb = (AFPrivacyCheckBox) getView("af_login_phone_back_checkbox");
        mLoginPhoneBackUsePass = (TextView) getView("af_login_phone_back_use_pass");
        mLoginPhoneBackIv = (ImageView) getView("af_login_phone_back_back");
        mLoginPhoneBackUseTap = (ImageView) getView("af_login_phone_back_use_tap");

        mLoginSendPhoneTv = (TextView) getView("af_login_send_phone_tv");
        mPhoneCodeLinearLayout = (AFPhoneCodeLinearLayout) getView("af_login_phone_code_ll");
        mLoginSendPhoneTimer = (TextView) getView("af_login_send_phone_timer");
        mLoginSendPhoneAgain = (TextView) getView("af_login_send_phone_again");
        mLoginPhoneCodeBackIv = (ImageView) getView("af_login_phone_code_back");

        mLoginPasswordNormalUsernameEt = (EditText) getView("af_login_password_normal_username_et");
        mLoginPasswordNormalPasswordEt = (EditText) getView("af_login_password_normal_password_et");
        mLoginPasswordNormalForgetBt = (TextView) getView("af_login_password_normal_forget_bt");
        mLoginPasswordNormalLoginBt = (Button) getView("af_login_password_normal_login_bt");
        mLoginPasswordNormalCb = (AFPrivacyCheckBox) getView("af_login_password_normal_checkbox");
        mLoginPasswordNormalUsePhone = (TextView) getView("af_login_password_normal_use_phone");
        mLoginPasswordNormalUseTap = (ImageView) getView("af_login_password_normal_use_tap");

        mLoginPasswordBackUsernameEt = (EditText) getView("af_login_password_back_username_et");
        mLoginPasswordBackPasswordEt = (EditText) getView("af_login_password_back_password_et");
        mLoginPasswordBackForgetBt = (TextView) getView("af_login_password_back_forget_bt");
        mLoginPasswordBackLoginBt = (Button) getView("af_login_password_back_login_bt");
        mLoginPasswordBackCb = (AFPrivacyCheckBox) getView("af_login_password_back_checkbox");
        mLoginPasswordBackUsePass = (TextView) getView("af_login_password_back_use_phone");
        mLoginPasswordBackIv = (ImageView) getView("af_login_password_back_back");
        mLoginPasswordBackUseTap = (ImageView) getView("af_login_password_back_use_tap");

        // Forget password index
        mLoginForgetIndexPassword = (Button) getView("af_login_forget_index_password");
        mLoginForgetIndexService = (Button) getView("af_login_forget_index_service");
        mLoginForgetIndexBack = (ImageView) getView("af_login_forget_index_back");

        mLoginForgetPasswordEt = (EditText) getView("af_login_forget_password_et");
        mLoginForgetPasswordTipsTv = (TextView) getView("af_login_forget_password_tips");
        mLoginForgetPasswordBt = (Button) getView("af_login_forget_password_bt");
        mLoginForgetPasswordBackIv = (ImageView) getView("login_forget_password_back");

        mLoginResetPasswordTipsTv = (TextView) getView("af_login_reset_password_tips_tv");
        mLoginResetPasswordCodeEt = (EditText) getView("af_login_reset_password_code_et");
        mLoginResetPasswordAgainBt = (Button) getView("af_login_reset_password_get_code_btn");
        mLoginResetPasswordNewEt = (EditText) getView("af_login_rest_password_new_password_et");
        mLoginResetPasswordEyeRl = (RelativeLayout) getView("af_login_reset_password_eye_rl");
        mLoginResetPasswordEyeIv = (ImageView) getView("af_login_reset_password_eye_iv");
        mLoginResetPasswordConfirmBt = (Button) getView("af_login_reset_password_confirm_bt");
        mLoginResetPasswordBackIv = (ImageView) getView("af_login_reset_password_back");

        // Token login
        mLoginTokenUsernameTv = (EditText) getView("af_login_token_username_tv");
        mLoginTokenUsernameIv = (ImageView) getView("af_login_token_username_iv");
        mLoginTokenLoginBt = (Button) getView("af_login_token_login_bt");
        mLoginTokenUseOther = (TextView) getView("af_login_token_use_other");
        mLoginTokenUseTap = (ImageView) getView("af_login_token_use_tap");

        // Bind Phone
        mLoginBindPhoneBackIv = (ImageView) getView("af_login_bind_phone_back");
        mLoginBindPhonePhoneEt = (EditText) getView("af_login_bind_phone_phone_et");
        mLoginBindPhoneCodeEt = (EditText) getView("af_login_bind_phone_code_et");
        mLoginBindPhoneGetCodeBt = (Button) getView("af_login_bind_phone_get_code_btn");
        mLoginBindPhoneConfirmBt = (Button) getView("af_login_bind_phone_confirm_bt");

        // Safe verify
        mLoginSafeSendTv = (TextView) getView("af_login_safe_send_tv");
        mSafeVerifyLinearLayout = (AFPhoneCodeLinearLayout) getView("af_login_safe_verify_ll");
        mLoginSafeSendAgain = (TextView) getView("af_login_safe_send_again");
        mLoginSafeSendTimer = (TextView) getView("af_login_safe_send_timer");
        mLoginSafeVerifyBackIv = (ImageView) getView("af_login_safe_verify_back");
    }
    // endregion

}
