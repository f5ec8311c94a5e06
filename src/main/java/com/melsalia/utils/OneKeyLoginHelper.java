/*
 * Runs the phone-number one-key login through PhoneNumberAuthHelper. startLogin creates the helper
 * once, builds a dialog-style auth page from a custom layout and resources, and asks for a login
 * token. Token callbacks run on the main thread: a token is sent to the server on a background
 * thread and the HttpResult is shown back on the main thread, while any failure other than cancel
 * falls back to the account login. All state is static and shared: the context, the auth page
 * activity, the helper, the dialog size in dp, and the root and checkbox views that onViewCreated
 * captures and dismissLoginPage clears.
 */
package com.melsalia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.melsalia.constants.AFCommon;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.HttpResult;
import com.melsalia.sdk.AFApplication;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.CommonTipDialog;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.nirvana.tools.core.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginHelper {
    public static final String TAG = "OneKeyLogin";

    /**
     * Replaced on every startLogin call; the config builders and the fallback to the default login
     * read it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Set from the application when a token callback returns 600001; uiClickListener and the
     * result dialog use it as their context.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity; // 一键登录授权页的Activity
    /**
     * Created on the first startLogin and reused after that; dismissLoginPage checks it for null.
     */
    public static PhoneNumberAuthHelper authHelper;
    /**
     * Dialog size in dp, recomputed from the ScreenUtils pixel sizes on each startLogin before the
     * UI config is built.
     */
    public static int dialogWidth;
    public static int dialogHeight;
    /**
     * Root of the custom layout, captured in onViewCreated. It is hidden when another login way is
     * picked, shown again on a false login event, and set to null by dismissLoginPage.
     */
    @SuppressLint("StaticFieldLeak")
    public static View rootView;
    /**
     * The clickable flag of this image records whether the terms are accepted: uiClickListener
     * sets it from isChecked and reads it back before reporting a one-key login.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView checkBoxView;

    public static Activity setCurrentActivity(Activity activity) {
        currentActivity = activity;
        return activity;
    }

    public static View setRootView(View view) {
        rootView = view;
        return view;
    }

    public static ImageView setCheckBoxView(ImageView view) {
        checkBoxView = view;
        return view;
    }

    public static ImageView getCheckBoxView() {
        return checkBoxView;
    }

    /**
     * Only the first call sets up the helper, listeners and logger and registers the login event
     * listener. Every call refreshes the context and the dialog size, rebuilds the UI config and
     * requests a token with a timeout of 5000. The size must be set first, because
     * buildAuthUIConfig reads it.
     */
    public static void startLogin(Context context) {
        appContext = context;

        // 初始化一键登录
        if (null == authHelper) {
            authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
            authHelper.setAuthSDKInfo(AFCommon.clientATAuthKey);
            authHelper.setUIClickListener(uiClickListener);
            authHelper.setAuthPageUseDayLight(false);

            // 日志上报及日志输出相关处理
            authHelper.getReporter().setLoggerEnable(true);
            authHelper.getReporter().setUploadEnable(false);

            registerLoginEventListener();
        }

        // ScreenUtils holds pixel sizes, and the builders below use these values as dp.
        dialogWidth = Util.pxToDp(appContext, ScreenUtils.dialogWidth);
        dialogHeight = Util.pxToDp(appContext, ScreenUtils.dialogHeight);

        // 设置UI
        authHelper.setAuthUIConfig(buildAuthUIConfig());
        // 拉起一键登录页面
        authHelper.getLoginToken(appContext, 5000);
    }

    /**
     * 启动一键登录后返回结果.
     *
     * @param result 处理一键登录的结果
     */
    public static void handleLoginResult(HttpResult result) {
        showLoginResultDialog(result);
    }

    /**
     * Routes auth page clicks by code. 700003 updates the custom checkbox from the isChecked
     * payload, 700002 either reports a one-key login or asks the user to accept the terms, and
     * 700004 opens a protocol dialog or an external URL. Exceptions, such as a JSON parse error,
     * are caught and printed.
     */
    public static final AuthUIControlClickListener uiClickListener = new AuthUIControlClickListener() {
        @Override
        public void onClick(String code, Context context, String jsonObj) {
            try {
                if ("700003".equals(code)) {
                    JSONObject jsonObject = new JSONObject(jsonObj);
                    if (jsonObject.optBoolean("isChecked")) {
                        // Clickable stands for agreement. For example, {"isChecked":false} leaves
                        // the view unclickable, so the next 700002 click shows the toast instead
                        // of reporting.
                        getCheckBoxView().setClickable(true);
                        getCheckBoxView().setImageResource(ResourceUtils.getDrawableId(getCurrentActivity(),
                                "af_login_icon_checked"));
                    } else {
                        getCheckBoxView().setClickable(false);
                        getCheckBoxView().setImageResource(ResourceUtils.getDrawableId(getCurrentActivity(),
                                "af_login_icon_uncheck"));
                    }
                } else if ("700002".equals(code)) {
                    if (getCheckBoxView().isClickable()) {
                        ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.wayOneKey, null);
                    } else {
                        Util.showToastOnUiThread(getCurrentActivity(), "请先同意相关政策条款与协议再继续登录。");
                    }
                } else if ("700004".equals(code)) {
                    JSONObject jsonObject = new JSONObject(jsonObj);
                    // The clicked item is matched by display name against the strings given to
                    // setAppPrivacyTwo and setAppPrivacyThree. Those two open the app's own
                    // dialog, with true for the user protocol and false for the privacy policy.
                    // Any other name opens its url, which openExternalUrl rejects unless it is
                    // http or https.
                    if (jsonObject.optString("name").equals(ResourceUtils.getString(getCurrentActivity(), "af_user_protocol2"))) {
                        DialogUtil.showCustomDialog(getCurrentActivity(), 2, true, null, null);
                    } else if (jsonObject.optString("name").equals(ResourceUtils.getString(getCurrentActivity(), "af_privacy_policy2"))) {
                        DialogUtil.showCustomDialog(getCurrentActivity(), 2, false, null, null);
                    } else {
                        PageNavigator.openExternalUrl(getCurrentActivity(), jsonObject.optString("url"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static final TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenFailed(String ret) {
            LogUtil.e(TAG, "onTokenFailed", "ret=" + ret);
            DialogUtil.runOnMain(() -> {
                TokenRet token = TokenRet.fromJson(ret);
                String code = token.getCode();
                // Only 700000 counts as a cancel. Every other code is reported with the raw result
                // and then sends the user to the default login.
                if ("700000".equals(code)) {
                    // 关闭登录页
                    AFLoginEvent.onLoginCancel();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("result", ret);
                    ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.oneKeyTokenFailed,
                            params);
                    // 其他error时，跳转到普通登录流程
                    PageNavigator.openDefaultLogin(getAppContext());
                }
                // Runs in both branches, so the auth page closes on a cancel and on a failure
                // alike.
                dismissLoginPage();
            });
        }

        @Override
        public void onTokenSuccess(String ret) {
            DialogUtil.runOnMain(() -> {
                // 调用获取到token的时候立即调用hideLoginLoading隐藏loading
                authHelper.hideLoginLoading();
                TokenRet tokenRet = TokenRet.fromJson(ret);
                // 600001 only records the auth page activity, and 600000 carries the token. Other
                // codes do nothing beyond hiding the loading.
                if ("600001".equals(tokenRet.getCode())) {
                    LogUtil.d(TAG, "onTokenSuccess", "唤起授权页成功");
                    setCurrentActivity(AFApplication.getApplication().getOneKeyActivity());
                } else if ("600000".equals(tokenRet.getCode())) {
                    LogUtil.d(TAG, "onTokenSuccess", "获取token成功");
                    // The page stays open while the server is asked; showLoginResultDialog closes
                    // it only on success.
                    handleResultUrl(tokenRet.getToken());
                }
            });
        }
    };

    public static void handleResultUrl(String webUrl) {
        fetchAndHandleResult(webUrl);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A successful result closes the auth page before Util.handleLoginResult shows the outcome on
     * currentActivity. A failed one leaves the page open behind the dialog. The continue button
     * closes the page, reports a failure with a fixed message and falls back to the default login.
     */
    public static void showLoginResultDialog(HttpResult httpResult) {
        if (httpResult.isSuccess()) {
            dismissLoginPage();
        }

        Util.handleLoginResult(currentActivity, httpResult, new CommonTipDialog.CommonTipDialogListener() {

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onContinueClick() {
                dismissLoginPage();
                Map<String, Object> params = new HashMap<>();
                params.put("msg", "teenager login limit.");
                ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.oneKeyTokenFailed,
                        params);
                PageNavigator.openDefaultLogin(getAppContext());
            }

        });
    }

    /**
     * The blocking server request runs on a new DestroyableThread. Its HttpResult is passed back
     * to the main thread, because handling it touches views.
     */
    public static void fetchAndHandleResult(String token) {
        new DestroyableThread() {

            @Override
            public void run() {
                HttpResult httpResult = ServerApi.getInstance().requestOneKeyLogin(token);
                DialogUtil.runOnMain(() -> handleLoginResult(httpResult));
            }
        }.start();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static PhoneNumberAuthHelper getAuthHelper() {
        return authHelper;
    }

    /**
     * Drops the static view references first, so later clicks and events do not reach old views.
     * If the helper exists, it then removes the registered configs, so the next buildAuthUIConfig
     * does not add a second layout, and quits the page.
     */
    public static void dismissLoginPage() {
        rootView = null;
        checkBoxView = null;
        if (null != authHelper) {
            authHelper.removeAuthRegisterXmlConfig();
            authHelper.removeAuthRegisterViewConfig();
            authHelper.quitLoginPage();
        }
    }

    /**
     * Registers the custom layout on the helper, then picks the landscape or portrait geometry. It
     * needs authHelper and appContext, which startLogin sets before calling it.
     */
    public static AuthUIConfig buildAuthUIConfig() {
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(appContext, "af_layout_login_one_key"), new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        // Kept so the login event listener can show the layout again and
                        // dismissLoginPage can drop it.
                        setRootView(getRootView());

                        // 使用其他方式登录
                        findViewById(ResourceUtils.getViewId(getContext(), "af_login_one_key_use_other")).setOnClickListener(v -> onOtherLoginClick(v));
                        // 复选框
                        ImageView checkBox = (ImageView) findViewById(ResourceUtils.getViewId(getContext(), "af_login_one_key_checkbox"));
                        setCheckBoxView(checkBox);
                    }

                    private void onOtherLoginClick(View v) {
                        ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.oneKeyUserOther,
                                null);
                        // Only hides the one-key layout instead of quitting the page, so a later
                        // false login event can bring it back. The account page receives the
                        // layout name as pageKey.
                        getRootView().setVisibility(View.INVISIBLE);
                        PageNavigator.openAccountLogin(getContext(), "af_layout_login_phone_back");
                    }
                }).build());

        if (AFCommon.isScreenLandscape()) {
            return buildLandscapeUIConfig();
        } else {
            return buildPortraitUIConfig();
        }
    }

    /**
     * Settings shared by both orientations, to which the callers add size and offsets. The SDK's
     * checkbox images are transparent, so the layout's checkbox ImageView, driven by
     * uiClickListener, shows the state.
     */
    public static AuthUIConfig.Builder buildCommonUIBuilder() {
        // The button height in px is the Util.getFloatRatio result times the px dialog height. For
        // example, a ratio of 0.15 and 400 px give 60 px, which is converted to dp for the height
        // and, plus 8, for the bottom offset.
        int logBtnHeight = (int) (Util.getFloatRatio(appContext, "af_login_button_height_rate", "af_login_root_height") * ScreenUtils.dialogHeight);
        return new AuthUIConfig.Builder()
                .setDialogAlpha(0f)
                .setStatusBarHidden(true)
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSwitchAccHidden(true)
                .setProtocolGravity(Gravity.LEFT)
                .setProtocolLayoutGravity(Gravity.LEFT)
                .setPrivacyBefore(ResourceUtils.getString(appContext, "af_login_checkbox_privacy_before"))
                .setPrivacyEnd("。")
                // 勾选框-未选中的图标
                .setUncheckedImgDrawable(new ColorDrawable(Color.TRANSPARENT))
                // 勾选框-选中的图标
                .setCheckedImgDrawable(new ColorDrawable(Color.TRANSPARENT))
                // 勾选框宽度
                .setCheckBoxWidth(Util.pxToDp(appContext, 36f))
                // 勾选框高度
                .setCheckBoxHeight(Util.pxToDp(appContext, 60f))
                // 协议颜色
                .setAppPrivacyColor(ResourceUtils.getColor(appContext, "af_login_text_main"),
                        ResourceUtils.getColor(appContext, "af_login_text_privacy"))
                // 协议1开始的符号
                .setVendorPrivacyPrefix("《")
                // 协议1结束的符号
                .setVendorPrivacySuffix("》")
                .setAppPrivacyTwo(ResourceUtils.getString(appContext, "af_user_protocol2"),
                        Util.getMetaData(appContext, "AF_USER_PROTOCOL"))
                .setAppPrivacyThree(ResourceUtils.getString(appContext, "af_privacy_policy2"),
                        Util.getMetaData(appContext, "AF_PRIVACY_POLICY"))
                .setPrivacyConectTexts(new String[]{"、", "和"})
                .setPrivacyTextSizeDp(Util.pxToDp(appContext, ResourceUtils.getDimension(appContext, "af_login_textview_size")))
                // login button
                .setLogBtnBackgroundDrawable(ResourceUtils.getDrawable(appContext, "af_login_button_bg"))
                .setLogBtnText(ResourceUtils.getString(appContext, "af_login_phone_one_key"))
                .setLogBtnTextColor(ResourceUtils.getColor(appContext, "af_login_button_text"))
                .setLogBtnTextSizeDp(Util.pxToDp(appContext, ResourceUtils.getDimension(appContext, "af_login_button_size")))
                .setLogBtnHeight(Util.pxToDp(appContext, (float) logBtnHeight))
                .setLogBtnOffsetY_B(Util.pxToDp(appContext, (float) logBtnHeight) + 8)
                .setLogBtnToastHidden(true)
                // 登录页的Activity切换动画
                .setAuthPageActIn("af_login_one_key", "af_login_one_key")
                .setAuthPageActOut("af_login_one_key", "af_login_one_key")
                // 跳转AppPrivacy页协议的中间App动作
                .setProtocolAction(Intent.ACTION_VIEW)
                .setPackageName(AppUtils.getPackageName(appContext))
                .setPageBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Widens the dialog by a side panel whose width is a resource ratio of dialogWidth, and shifts
     * the dialog right by half of that width. For dialogWidth 300 and ratio 0.4, the panel is 120,
     * the dialog is 420 wide with offset 60, the privacy margin ends at 130 and the button is 170
     * wide.
     */
    public static AuthUIConfig buildLandscapeUIConfig() {
        float rateFloat = Util.getFloatRatio(appContext, "af_login_main_bg_rate",
                "af_login_root_width");

        int mainBgWidth = (int) (rateFloat * dialogWidth);
        AuthUIConfig.Builder config = buildCommonUIBuilder()
                // 设置自定义授权弹窗的宽
                .setDialogWidth(dialogWidth + mainBgWidth)
                // 设置自定义授权弹窗的高
                .setDialogHeight(dialogHeight + 50)
                // 设置自定义授权弹窗相对屏幕底部Y轴偏移,若设置了弹窗居中，则以弹窗中心点相对屏幕Y轴偏移
                .setDialogOffsetY(-25)
                // 设置自定义授权弹窗相对屏幕左侧X轴偏移,若设置了弹窗居中，则以弹窗中心点相对屏幕X轴偏移
                .setDialogOffsetX(mainBgWidth / 2)
                // 设置授权页手机号掩码坐标Y（单位dp）
                .setNumFieldOffsetY(15)
                // 设置slogan控件相对屏幕底部Y（适配与授权页号码栏同中心以上设置）
                .setSloganOffsetY(55)
                // 协议控件距离屏幕底部的距离(单位dp)(适配与授权页号码栏同中心以上设置)
                .setPrivacyOffsetY(85)
                // 设置协议栏到自定义授权弹窗左侧边距（单位dp）
                .setPrivacyMargin(11)
                .setPrivacyMargin(mainBgWidth + 10)
                // 设置登录按钮宽度(单位dp)
                .setLogBtnWidth(dialogWidth - mainBgWidth - 10)
                // 设置登录按钮距离弹窗左右两侧的距离(单位dp)
                .setLogBtnMarginLeftAndRight(10);
        return config.create();
    }

    /**
     * The number, slogan and protocol sit below a top area whose height is a resource ratio of
     * dialogHeight minus 50. For dialogHeight 400 and ratio 0.5 the area is 150, which gives
     * offsets of 158, 190 and 215.
     */
    public static AuthUIConfig buildPortraitUIConfig() {
        float rateFloat = Util.getFloatRatio(appContext, "af_login_main_bg_rate",
                "af_login_root_height");
        int mainBgHeight = (int) (rateFloat * dialogHeight - 50);
        AuthUIConfig.Builder config = buildCommonUIBuilder()
                // 设置自定义授权弹窗的宽
                .setDialogWidth(dialogWidth)
                // 设置自定义授权弹窗的高
                .setDialogHeight(dialogHeight)
                // 设置授权页手机号掩码坐标Y（单位dp）
                .setNumFieldOffsetY(mainBgHeight + 8)
                // 设置slogan控件相对屏幕底部Y（适配与授权页号码栏同中心以上设置）
                .setSloganOffsetY(mainBgHeight + 40)
                // 协议控件距离屏幕底部的距离(单位dp)(适配与授权页号码栏同中心以上设置)
                .setPrivacyOffsetY(mainBgHeight + 65)
                // 设置协议栏到自定义授权弹窗左侧边距（单位dp）
                .setPrivacyMargin(18)
                // 设置登录按钮距离屏幕左右两侧的距离(单位dp)
                .setLogBtnMarginLeftAndRight(Util.pxToDp(appContext,
                        ResourceUtils.getDimension(appContext, "af_login_content_layout_padding")));
        return config.create();
    }

    /**
     * A true state closes the auth page. A false state only makes the custom layout visible again,
     * if it still exists, which undoes the hide done when another login way was picked.
     */
    public static void registerLoginEventListener() {
        AFLoginEvent.setListener(state -> {
            if (state) {
                dismissLoginPage();
            } else if (null != rootView) {
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }
}
