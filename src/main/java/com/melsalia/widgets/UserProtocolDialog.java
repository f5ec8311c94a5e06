/*
 * Shows a full-page dialog that the user cannot cancel. It displays the user agreement or the
 * privacy policy in a WebView, and two tab buttons switch between them. The mode picks which
 * button row is visible and where the two URLs come from. Mode 1 shows refuse and accept buttons
 * and reads the URLs through Util.getMetaData, falling back to the ApiUrls defaults. Any other
 * mode shows a close button and uses the defaults. show opens on the user agreement tab.
 * updateSelection restyles both tabs and loads the chosen page. Every action button dismisses the
 * dialog first and then calls its listener.
 */
package com.melsalia.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melsalia.constants.ApiUrls;
import com.melsalia.presenter.BrowserWebViewClient;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.ScreenUtils;
import com.melsalia.utils.Util;

/**
 * 用户协议对话框
 */
public class UserProtocolDialog extends Dialog {

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 协议内容控件
     */
    public WebView protocolWebView;

    /**
     * 用户协议按钮
     */
    public Button userProtocolButton;

    /**
     * 隐私协议按钮
     */
    public Button privacyPolicyButton;

    /**
     * 关闭按钮
     */
    public Button closeButton;

    /**
     * 拒绝按钮
     */
    public Button refuseButton;

    /**
     * 接受按钮
     */
    public Button acceptButton;

    /**
     * 回调接口
     */
    public ProtocolCloseListener closeListener;

    /**
     * 用户协议链接
     */
    public final String userProtocolUrl;

    /**
     * 隐私政策链接
     */
    public final String privacyPolicyUrl;

    /**
     * 包含关闭按钮的布局
     */
    public LinearLayout buttonLayoutOne;

    /**
     * 包含同意和拒绝按钮的布局
     */
    public LinearLayout buttonLayoutTwo;

    /**
     * Notified by the accept and refuse buttons, which are made visible only when mode is 1.
     */
    public ProtocolChoiceListener choiceListener;


    /**
     * initViews has to come before the mode branch, because the branch toggles the two button rows
     * that initViews finds. Each branch assigns both final URL fields exactly once, as Java
     * requires.
     */
    public UserProtocolDialog(Context context,int mode) {
        super(context, ResourceUtils.getStyleId(context, "AF_CustomDialog"));
        this.context = context;
        initViews();

        if(mode==1) {
            buttonLayoutOne.setVisibility(View.GONE);
            buttonLayoutTwo.setVisibility(View.VISIBLE);
            String userProtocolUrlTemp = Util.getMetaData(context, "AF_USER_PROTOCOL");
            // A null or empty meta-data value falls back to the default. For example, with no
            // AF_USER_PROTOCOL entry, the agreement tab loads ApiUrls.agreementPageUrl.
            this.userProtocolUrl = TextUtils.isEmpty(userProtocolUrlTemp) ? ApiUrls.agreementPageUrl : userProtocolUrlTemp;
            String privacyPolicyUrlTemp = Util.getMetaData(context, "AF_PRIVACY_POLICY");
            this.privacyPolicyUrl = TextUtils.isEmpty(privacyPolicyUrlTemp) ? ApiUrls.privacyPageUrl : privacyPolicyUrlTemp;
        } else {
            buttonLayoutOne.setVisibility(View.VISIBLE);
            buttonLayoutTwo.setVisibility(View.GONE);
            this.userProtocolUrl=ApiUrls.agreementPageUrl;
            this.privacyPolicyUrl=ApiUrls.privacyPageUrl;
        }
        bindClickListeners();
    }

    /**
     * Binds all five buttons whatever the mode. The buttons in the hidden row stay wired but
     * cannot be tapped while their row is gone.
     */
    public final void bindClickListeners() {
        userProtocolButton.setOnClickListener(this::onUserProtocolClick);
        privacyPolicyButton.setOnClickListener(this::onPrivacyPolicyClick);
        closeButton.setOnClickListener(this::onCloseClick);
        refuseButton.setOnClickListener(this::onRefuseClick);
        acceptButton.setOnClickListener(this::onAcceptClick);
    }

    private void onUserProtocolClick(View v) {
        updateSelection(true);
    }

    private void onPrivacyPolicyClick(View v) {
        updateSelection(false);
    }

    /**
     * The dialog is dismissed before the listener runs, so the callback already sees it closed.
     * The same order holds for refuse and accept.
     */
    private void onCloseClick(View v) {
        dismiss();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void onRefuseClick(View v){
        dismiss();
        if (choiceListener != null) {
            choiceListener.onRefuse();
        }
    }

    private void onAcceptClick(View v){
        dismiss();
        if (choiceListener != null) {
            choiceListener.onAccept();
        }
    }

    public void setCloseListener(
            ProtocolCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setChoiceListener(ProtocolChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void show() {
        // Makes the plain show always open on the user agreement. A caller that wants the privacy
        // policy first calls showProtocol(false) instead.
        showProtocol(true);
    }

    /**
     * 显示协议
     *
     * @param isUserProtocol 是否显示用户协议，true:显示用户协议，false:显示隐私政策
     */
    public void showProtocol(boolean isUserProtocol) {
        super.show();
        updateSelection(isUserProtocol);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(context, "af_layout_user_protocol"), null);
        Util.enableFullscreen(getWindow(),view);
        // The content fills pageWidth by pageHeight, unlike the margin-sized tip dialog.
        super.setContentView(view,new LinearLayout.LayoutParams(ScreenUtils.pageWidth,ScreenUtils.pageHeight));
        buttonLayoutOne=view.findViewById(ResourceUtils.getViewId(context,"ll_protocol_button_one"));
        buttonLayoutTwo=view.findViewById(ResourceUtils.getViewId(context,"ll_protocol_button_two"));
        userProtocolButton = view.findViewById(ResourceUtils.getViewId(context,
                "af_layout_button_user_protocol"));
        privacyPolicyButton = view.findViewById(ResourceUtils.getViewId(context,
                "af_layout_button_privacy_policy"));
        refuseButton=view.findViewById(ResourceUtils.getViewId(context,
                "af_layout_protocol_refuse"));
        acceptButton=view.findViewById(ResourceUtils.getViewId(context,
                "af_layout_protocol_accept"));
        closeButton = view
                .findViewById(ResourceUtils.getViewId(context, "af_layout_protocol_close"));
        protocolWebView = view
                .findViewById(ResourceUtils.getViewId(context, "af_layout_protocol_web"));
        // Text is rendered at 85 percent zoom. JavaScript, geolocation and DOM storage are turned
        // on for the pages the dialog loads.
        protocolWebView.getSettings().setTextZoom(85);
        protocolWebView.getSettings().setJavaScriptEnabled(true);
        protocolWebView.getSettings().setGeolocationEnabled(true);
        protocolWebView.getSettings().setDomStorageEnabled(true);
        protocolWebView.setWebChromeClient(new WebChromeClient());
        // Page navigation is handed to BrowserWebViewClient, which is given both the WebView and
        // the context.
        protocolWebView.setWebViewClient(new BrowserWebViewClient(protocolWebView,context));
        // A download started inside the page does not download in the WebView and is passed on as
        // a URL instead.
        protocolWebView.setDownloadListener(this::onDownloadStart);
    }

    /**
     * 下载监听回调
     */
    private void onDownloadStart(String url, String userAgent,
                                 String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is used. The user agent, content disposition, MIME type and length are
        // ignored.
        PageNavigator.openExternalUrl(context, url);
    }

    /**
     * Both tabs are first reset to the unselected background and text color, then the chosen tab
     * is highlighted. This keeps exactly one tab marked whichever tab was marked before. Every
     * call reloads the page, even when the chosen tab is already the selected one.
     */
    public final void updateSelection(boolean isUserProtocol) {
        userProtocolButton.setBackground(ResourceUtils
                .getDrawable(context, "af_login_edittext_bg"));
        userProtocolButton.setTextColor(ResourceUtils
                .getColor(context, "af_login_text_main"));
        privacyPolicyButton.setBackground(ResourceUtils
                .getDrawable(context, "af_login_edittext_bg"));
        privacyPolicyButton.setTextColor(ResourceUtils
                .getColor(context, "af_login_text_main"));
        if (isUserProtocol) {
            userProtocolButton.setBackground(ResourceUtils
                    .getDrawable(context, "af_login_button_bg"));
            userProtocolButton
                    .setTextColor(ResourceUtils
                            .getColor(context, "af_login_button_text"));
            protocolWebView.loadUrl(userProtocolUrl);
        } else {
            privacyPolicyButton
                    .setBackground(ResourceUtils
                            .getDrawable(context, "af_login_button_bg"));
            privacyPolicyButton
                    .setTextColor(ResourceUtils
                            .getColor(context, "af_login_button_text"));
            protocolWebView.loadUrl(privacyPolicyUrl);
        }
    }

    public interface ProtocolCloseListener {
        void onClose();
    }

    /**
     * Both callbacks run after the dialog has been dismissed.
     */
    public interface ProtocolChoiceListener{
        void onAccept();
        void onRefuse();
    }
}
