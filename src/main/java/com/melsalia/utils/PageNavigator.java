/*
 * Starts the SDK's pages and browser views through Intents. Many web pages go to
 * AFWebViewActivity, tagged with a PAGE_FROM value under KEY_PAGE_FROM. Plain starts go through
 * startActivityIfAllowed and result-returning ones through startActivityForResultIfAllowed, and
 * both start nothing unless Util.isComponentDeclared accepts the intent. openLoginPage chooses
 * between one-key login and the account page, and several methods report a login or init event
 * before navigating.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.activity.AFNoticeActivity;
import com.melsalia.activity.AFProtocolActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.constants.AFCommon;
import com.melsalia.constants.ApiUrls;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转工具类
 */
public class PageNavigator {
    /**
     * Extra keys put on the started intents. page_params and page_orderId are set only by the two
     * for-result web view methods.
     */
    public static final String KEY_PAGE_FROM = "page_from";
    public static final String KEY_PAGE_PARAMS = "page_params";
    public static final String KEY_PAGE_ORDER_ID = "page_orderId";

    /**
     * Request codes passed to startActivityForResultIfAllowed: 2023 for the protocol page, 1999
     * for openAuthWebPage, 1997 for openWebViewForResult and 1998 for openWebViewWithParams.
     */
    public static final int REQUEST_CODE_PROTOCOL = 2023;
    public static final int REQUEST_CODE_1997 = 1997;
    public static final int REQUEST_CODE_1998 = 1998;
    public static final int REQUEST_CODE_1999 = 1999;

    /**
     * Values stored under KEY_PAGE_FROM. Each web page method tags its intent with one of them,
     * for example 0 in openAgreementPage and 2 in openUserProtocol.
     */
    public static final int PAGE_FROM_0 = 0;
    public static final int PAGE_FROM_1 = 1;
    public static final int PAGE_FROM_2 = 2;
    public static final int PAGE_FROM_3 = 3;
    public static final int PAGE_FROM_4 = 4;
    public static final int PAGE_FROM_5 = 5;
    public static final int PAGE_FROM_6 = 6;
    public static final int PAGE_FROM_7 = 7;
    public static final int PAGE_FROM_8 = 8;
    public static final int PAGE_FROM_9 = 9;
    public static final int PAGE_FROM_10 = 10;

    // 跳转普通登录页
    public static void openDefaultLogin(Context context) {
        // The account page then gets a null pageKey extra.
        openAccountLogin(context, null);
    }

    public static void openWebsite(Context context) {
        // Starts directly, with no declared-component check and no NEW_TASK flag.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.passwordRetrievePageUrl));
        context.startActivity(intent);
    }

    public static void openUserProtocol(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_2);
        intent.setClass(context, AFWebViewActivity.class);
        startActivityIfAllowed(context, intent);
    }

    public static void openNotice(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AFNoticeActivity.class);
        startActivityIfAllowed(activity, intent);
    }

    public static void openAgreementPage(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_0);
        intent.setClass(context, AFWebViewActivity.class);
        startActivityIfAllowed(context, intent);
    }

    public static void openActivityPage(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_9);
        intent.setClass(context, AFWebViewActivity.class);
        startActivityIfAllowed(context, intent);
    }

    public static void openCouponPage(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_8);
        intent.setClass(context, AFWebViewActivity.class);
        startActivityIfAllowed(context, intent);
    }

    public static void openNewsPage(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_7);
        intent.setClass(context, AFWebViewActivity.class);
        startActivityIfAllowed(context, intent);
    }

    // payChannel 支付渠道
    public static void openPayWebView(Context context, String payChannel) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, AFWebViewActivity.class);
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_6);
        // The pay channel travels as an extra beside PAGE_FROM_6.
        intent.putExtra("payChannel", payChannel);
        startActivityIfAllowed(context, intent);
    }

    /**
     * The event is reported even when nothing starts, because the for-result helper below needs an
     * Activity context.
     */
    public static void openAuthWebPage(final Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("web_url", ApiUrls.accountLoginPageUrl);
        ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.jumpPageIDAuth, params);
        Uri uri = Uri.parse(ApiUrls.accountLoginPageUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_4);
        intent.setClass(context, AFWebViewActivity.class);
        startActivityForResultIfAllowed(context, intent, REQUEST_CODE_1999);
    }

    public static void openWebViewForResult(Context context, String url, String orderId) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_5);
        intent.putExtra(KEY_PAGE_PARAMS, url);
        intent.putExtra(KEY_PAGE_ORDER_ID, orderId);
        intent.setClass(context, AFWebViewActivity.class);
        // The result comes back with code 1997 to the calling Activity; this intent has no
        // NEW_TASK flag.
        startActivityForResultIfAllowed(context, intent, REQUEST_CODE_1997);
    }

    public static void openWebViewWithParams(Context context, String params, String orderId) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_3);
        intent.putExtra(KEY_PAGE_PARAMS, params);
        intent.putExtra(KEY_PAGE_ORDER_ID, orderId);
        intent.setClass(context, AFWebViewActivity.class);
        startActivityForResultIfAllowed(context, intent, REQUEST_CODE_1998);
    }

    public static boolean openExternalUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            Util.showToastOnUiThread(context, "链接无效");
            return false;
        }

        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    public static void openAccountLogin(Context context, String accountName) {
        ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.jumpPageNormalLogin, null);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, AFAccountActivity.class);
        // pageKey carries the given name, such as a layout name from the one-key page, or null
        // from openDefaultLogin.
        intent.putExtra("pageKey", accountName);
        startActivityIfAllowed(context, intent);
    }

    public static void openLoginPage(Context context) {
        // A null list counts the same as an empty one in the check below.
        ArrayList<AFAccountEntity> accountList = UserSession.getInstance().buildAccountInfos(context);

        // 配置了一键登录密钥且本地没有保存的账号时，使用一键登录
        if (!TextUtils.isEmpty(AFCommon.clientATAuthKey) && (null == accountList || accountList.isEmpty())) {
            // 一键登录方式。
            PageNavigator.openKeyLogin(context);
        } else {
            // 默认的
            PageNavigator.openDefaultLogin(context);
        }
    }

    public static void openKeyLogin(Context context) {
        ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.jumpPageKeyLogin, null);
        // Reports the jump first, then hands off to OneKeyLoginHelper, which sets up its auth
        // helper on first use.
        OneKeyLoginHelper.startLogin(context);
    }

    public static void openProtocolPage(Context context) {
        ClientLogReporter.getInstance().reportInitEvent(ClientLogReporter.InitEvent.protocolShowing, null);
        Intent intent = new Intent();
        // SINGLE_TOP keeps a second protocol page from being stacked when one is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, AFProtocolActivity.class);
        startActivityForResultIfAllowed(context, intent, REQUEST_CODE_PROTOCOL);
    }

    public static void startActivityIfAllowed(Context context, Intent intent) {
        // When the component is not declared, nothing starts and no error is raised. The
        // transition is turned off only for Activity contexts, the only ones that have
        // overridePendingTransition.
        if (Util.isComponentDeclared(context, intent)) {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    public static void startActivityForResultIfAllowed(Context context, Intent intent, int requestCode) {
        // Needs an Activity context; with any other context nothing starts, so a call such as
        // openAuthWebPage from an application context has no effect.
        if (Util.isComponentDeclared(context, intent) && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(0, 0);
        }
    }
}
