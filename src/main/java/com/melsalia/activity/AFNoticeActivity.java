/*
 * Shows a paged list of notice URLs in a WebView, with previous/next controls, a page index and a
 * close button. initView finds the views and loads colors, arrow drawables and the spinner
 * animation, initData reads the URL list and shows page 0, and initListener wires the buttons.
 * currentPage and pageNum are shared by the click handlers, getIndexStr and checkBtStatus, which
 * restyles the controls after every move. The WebChromeClient spins the loading image until each
 * page reports full progress.
 */
package com.melsalia.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalia.base.BaseActivity;
import com.melsalia.constants.AFCommon;
import com.melsalia.model.AFNoticeEntity;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.ScreenUtils;

import java.util.ArrayList;

public class AFNoticeActivity extends BaseActivity {
    /**
     * Progress value at which a page counts as fully loaded and the spinner is hidden.
     */
    private static int MAX_PROGRESS = 100;
    private ImageButton closeBt;
    /**
     * Zero-based index into urls. It is moved only by the click handlers, which keep it within
     * 0..pageNum-1.
     */
    private int currentPage;
    private int enableColor;
    private TextView indexTv;
    private Drawable leftEnable;
    private Drawable leftUnable;
    private ImageView loadingIv;
    private ImageView nextArrowIv;
    private Button nextBt;
    private LinearLayout nextLl;
    private View noticeRootView;
    /**
     * Number of notice URLs. It stays 0 when the notice list is null, which turns off loading and
     * both directions.
     */
    private int pageNum;
    private ImageView preArrowIv;
    private Button preBt;
    private LinearLayout preLl;
    private Drawable rightEnable;
    private Drawable rightUnable;
    private RotateAnimation rotateAnimation;
    private int unableColor;
    private ArrayList<String> urls;
    private WebView webview;

    // Colors the previous/next controls by whether a page exists in that direction
    private void checkBtStatus() {
        ImageView imageView;
        Drawable drawable;
        // A single page or none disables both directions. Otherwise the first page disables only
        // previous, the last page disables only next, and any page in between enables both.
        if (this.pageNum <= 1) {
            this.preBt.setTextColor(this.unableColor);
            this.preArrowIv.setImageDrawable(this.leftUnable);
            this.nextBt.setTextColor(this.unableColor);
            imageView = this.nextArrowIv;
            drawable = this.rightUnable;
        } else {
            if (this.currentPage <= 0) {
                this.preBt.setTextColor(this.unableColor);
                this.preArrowIv.setImageDrawable(this.leftUnable);
                this.nextBt.setTextColor(this.enableColor);
                imageView = this.nextArrowIv;
                drawable = this.rightEnable;
            } else if (this.currentPage >= this.pageNum - 1) {
                this.preBt.setTextColor(this.enableColor);
                this.preArrowIv.setImageDrawable(this.leftEnable);
                this.nextBt.setTextColor(this.unableColor);
                imageView = this.nextArrowIv;
                drawable = this.rightUnable;
            } else {
                this.preBt.setTextColor(this.enableColor);
                this.nextBt.setTextColor(this.enableColor);
                this.preArrowIv.setImageDrawable(this.leftEnable);
                imageView = this.nextArrowIv;
                drawable = this.rightEnable;
            }
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Moves the close button down only in portrait, using rootHeight from the root's layout params
     * after ScreenUtils has sized it. The top margin equals half the space left over, which
     * matches the gap above the root when the root is vertically centred. For example, a 1920 px
     * screen and a 1200 px root give a margin of (1920 - 1200) / 2 = 360.
     */
    private void dealCloseBtPosition(int rootHeight) {
        if (!AFCommon.isScreenLandscape()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.closeBt.getLayoutParams();
            layoutParams.topMargin = (AFDeviceInfoUtil.getScreenHeight(this) - rootHeight) / 2;
            this.closeBt.setLayoutParams(layoutParams);
            this.closeBt.requestLayout();
        }
    }

    /**
     * Builds the one-based "current/total" label, for example page index 0 of 3 gives "1/3". With
     * no pages it returns an empty string.
     */
    private String getIndexStr() {
        if (this.pageNum > 0) {
            return (this.currentPage + 1) + "/" + this.pageNum;
        }
        return "";
    }

    @Override
    public void clear() {
    }

    @Override
    public void initData() {
        // A null list leaves urls null and pageNum at 0, so the guarded load below is skipped.
        ArrayList<String> notices = AFNoticeEntity.getNotices();
        this.urls = notices;
        if (notices != null) {
            this.pageNum = notices.size();
        }
        // Any link tapped in a notice opens in this same WebView, and returning true stops the
        // system from handing it elsewhere.
        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        if (this.pageNum > 0) {
            this.webview.loadUrl(this.urls.get(0));
            this.indexTv.setText(getIndexStr());
        }
        // Runs even when there are no pages, so both controls start out disabled.
        checkBtStatus();
    }

    @Override
    public void initListener() {
        this.preLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back only when not already on the first page. The button state is
                // refreshed either way.
                if (AFNoticeActivity.this.currentPage > 0) {
                    AFNoticeActivity aFNoticeActivity = AFNoticeActivity.this;
                    aFNoticeActivity.currentPage = aFNoticeActivity.currentPage - 1;
                    AFNoticeActivity.this.webview.loadUrl(AFNoticeActivity.this.urls.get(AFNoticeActivity.this.currentPage));
                    AFNoticeActivity.this.indexTv.setText(AFNoticeActivity.this.getIndexStr());
                }
                AFNoticeActivity.this.checkBtStatus();
            }
        });
        this.nextLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward only while another page exists, for example from index 1 to 2 when
                // pageNum is 3.
                if (AFNoticeActivity.this.currentPage + 1 < AFNoticeActivity.this.pageNum) {
                    AFNoticeActivity aFNoticeActivity = AFNoticeActivity.this;
                    aFNoticeActivity.currentPage = aFNoticeActivity.currentPage + 1;
                    AFNoticeActivity.this.webview.loadUrl(AFNoticeActivity.this.urls.get(AFNoticeActivity.this.currentPage));
                    AFNoticeActivity.this.indexTv.setText(AFNoticeActivity.this.getIndexStr());
                }
                AFNoticeActivity.this.checkBtStatus();
            }
        });
        this.closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AFNoticeActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        // The layout and every view ID are looked up by resource name through ResourceUtils, not
        // through generated constants.
        View layout = getLayout("af_layout_notice");
        setContentView(layout);
        this.noticeRootView = layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_root"));
        ScreenUtils.adjustViewSize(this.mContext, this.noticeRootView);
        this.preLl = (LinearLayout) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_pre_ll"));
        this.preBt = (Button) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_pre_bt"));
        this.preArrowIv = (ImageView) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_arrow_left"));
        this.nextLl = (LinearLayout) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_next_ll"));
        this.nextBt = (Button) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_next_bt"));
        this.nextArrowIv = (ImageView) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_arrow_right"));
        this.closeBt = (ImageButton) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_close"));
        this.indexTv = (TextView) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_page_index_tv"));
        this.webview = (WebView) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_webview"));
        this.loadingIv = (ImageView) layout.findViewById(ResourceUtils.getViewId(this.mContext, "af_notice_loading_iv"));
        this.webview.setHorizontalScrollBarEnabled(false);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache behaviour.
        this.webview.getSettings().setCacheMode(-1);
        this.webview.setWebChromeClient(new AFWebChromeClient());
        // Has to run after adjustViewSize, because it reads the root height from the root's layout
        // params.
        dealCloseBtPosition(((RelativeLayout.LayoutParams) this.noticeRootView.getLayoutParams()).height);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the image spins about its own centre. Later, -1
        // repeats without end and mode 1 restarts each turn.
        this.rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.rotateAnimation.setDuration(1500L);
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setRepeatMode(1);
        this.unableColor = ResourceUtils.getColor(this.mContext, "af_notice_text_unable");
        this.enableColor = ResourceUtils.getColor(this.mContext, "af_notice_text");
        this.leftUnable = ResourceUtils.getDrawable(this.mContext, "af_notice_arrow_left_unable");
        this.leftEnable = ResourceUtils.getDrawable(this.mContext, "af_notice_arrow_left");
        this.rightUnable = ResourceUtils.getDrawable(this.mContext, "af_notice_arrow_right_unable");
        this.rightEnable = ResourceUtils.getDrawable(this.mContext, "af_notice_arrow_right");
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view, int id) {
    }

    public class AFWebChromeClient extends WebChromeClient {
        private AFWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Each progress step below 100 shows the spinner and starts the rotation again.
            // Reaching 100 hides it and stops the animation.
            if (newProgress < AFNoticeActivity.MAX_PROGRESS) {
                AFNoticeActivity.this.loadingIv.setVisibility(View.VISIBLE);
                AFNoticeActivity.this.loadingIv.startAnimation(AFNoticeActivity.this.rotateAnimation);
            } else {
                AFNoticeActivity.this.loadingIv.setVisibility(View.GONE);
                AFNoticeActivity.this.loadingIv.clearAnimation();
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
