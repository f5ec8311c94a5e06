package com.melsalia.mixsdk.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.utils.ScreenAdapter;

/**
 * 公告页面, shown before login (UserHandler starts it for result with request 1234, and login
 * follows when it closes). The notice comes in the extras: a page url, or a plain text, with an
 * optional title. With neither it closes at once, so login is not held up. Built in code, so it
 * needs no layout resource.
 */
public class JoyNoticeActivity extends Activity implements View.OnClickListener {
    /**
     * Page to show in a WebView; wins over EXTRA_CONTENT.
     */
    public static final String EXTRA_URL = "noticeUrl";
    public static final String EXTRA_CONTENT = "noticeContent";
    public static final String EXTRA_TITLE = "noticeTitle";

    private static final String DEFAULT_TITLE = "公告";

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(content)) {
            close();
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        initView(TextUtils.isEmpty(title) ? DEFAULT_TITLE : title, url, content);
    }

    private void initView(String title, String url, String content) {
        // Same orientation rule as JoyUserMigrateActivity: "landscape" in the SDK params.
        JoySDKParams params = JoySDK.getInstance().getSDKParams();
        boolean isHorizontal = params != null && params.isHorizontal();
        int orientation = isHorizontal ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        setRequestedOrientation(orientation);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0x99000000);

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        panel.setPadding(padding, padding, padding, padding);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView titleTv = new TextView(this);
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setGravity(Gravity.CENTER);
        panel.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The body takes all the height the title and the button leave.
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        bodyParams.topMargin = padding;
        bodyParams.bottomMargin = padding;
        if (!TextUtils.isEmpty(url)) {
            webview = new WebView(this);
            webview.setHorizontalScrollBarEnabled(false);
            // Links open inside the notice instead of an outside browser.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            panel.addView(webview, bodyParams);
            webview.loadUrl(url);
        } else {
            ScrollView scrollView = new ScrollView(this);
            TextView contentTv = new TextView(this);
            contentTv.setText(content);
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentTv.setTextColor(Color.DKGRAY);
            scrollView.addView(contentTv, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            panel.addView(scrollView, bodyParams);
        }

        Button closeBt = new Button(this);
        closeBt.setText("我知道了");
        closeBt.setOnClickListener(this);
        panel.addView(closeBt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        ScreenAdapter.applyScreenOrientation(this, orientation);
        ScreenAdapter.adaptViewSize(this, panel);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Closing, by the button or by back, is the one way out; the caller starts login on any result.
     */
    private void close() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }
}
