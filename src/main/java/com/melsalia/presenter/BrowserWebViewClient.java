/*
 * WebView client for a plain browser page: it registers one JavaScript bridge handler that opens a
 * URL the page asks for outside the app, keeps every link navigation inside the same WebView, and
 * cancels any load whose SSL check reports an error.
 */
package com.melsalia.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserWebViewClient extends WVJBWebViewClient {

    public BrowserWebViewClient(WebView webView, Context context) {
        super(webView);

        // Runs on the main thread through DialogUtil. A missing "url" reaches openExternalUrl as
        // an empty string, since optString defaults to "". Unparseable data only shows an error
        // toast.
        registerHandler("callJumpBrowser", (data, callback) -> DialogUtil.runOnMain(() -> {
            try {
                JSONObject jsonComming = new JSONObject(data.toString());
                String url = jsonComming.optString("url");
                PageNavigator.openExternalUrl(context, url);
            } catch (JSONException e) {
                e.printStackTrace();
                Util.showToastOnUiThread(context, "跳转链接出现异常");
            }
        }));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages whose certificate cannot be verified
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
    }

}
