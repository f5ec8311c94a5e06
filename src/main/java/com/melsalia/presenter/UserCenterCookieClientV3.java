/*
 * At construction, registers a callJumpCenter bridge handler and then writes a commonData cookie
 * for cookieUrl into the shared CookieManager. The handler runs on the UI thread, finishes the
 * hosting activity and asks AFSDK to open the user center with the application context; an
 * exception there only leads to a second finish.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.sdk.AFSDK;
import com.melsalia.utils.http.CommonData;

public class UserCenterCookieClientV3 extends WVJBWebViewClient {

    public final Activity activity;
    public final String cookieUrl;

    public UserCenterCookieClientV3(WebView webView, Activity activity, String cookieUrl) {
        super(webView);
        this.activity = activity;
        this.cookieUrl = cookieUrl;
        // The handler uses the constructor parameter activity, which shadows the final field
        // holding the same object.
        registerHandler("callJumpCenter", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                activity.runOnUiThread(() -> jumpToUserCenter());
            }

            private void jumpToUserCenter() {
                try {
                    activity.finish();
                    AFSDK.instance().openUserCenter(SdkPresenter.appContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.finish();
                }
            }
        });
        syncCookies();
    }

    public final void syncCookies() {
        // CookieSyncManager needs createInstance before its getInstance call on the pre-21 path.
        // Each call rebuilds the cookie from CommonData.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(cookieUrl, "commonData=" + CommonData.buildCommonData());
        // From API 21 the CookieManager persists cookies itself
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

}
