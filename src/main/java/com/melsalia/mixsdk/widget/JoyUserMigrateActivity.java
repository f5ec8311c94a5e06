/*
 * Shows a full-screen web page inside the SDK with a close button, a tap-to-retry error panel and
 * a spinning loading icon. onCreate runs initView first, which fixes the orientation from the SDK
 * params, inflates the layout and wires the WebView and the animation. initData then starts the
 * page load and initListener attaches the clicks; both need the fields that initView assigns, so
 * that order must hold. A load failure swaps the WebView for the error panel, and tapping the
 * panel swaps back and loads again. The back key does nothing, so the close button is the only
 * exit offered here.
 */
package com.melsalia.mixsdk.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.mixsdk.utils.ScreenAdapter;

public class JoyUserMigrateActivity extends Activity implements View.OnClickListener {
	/**
	 * Progress value at which the page counts as loaded; JoyWebChromeClient hides the loading icon
	 * once progress reaches it.
	 */
	static int MAX_PROGRESS = 100;

	private View getLayout(String layout) {
		return getLayoutInflater().inflate(ResourceUtils.getLayoutId(this, layout), null);
	}

	private LinearLayout migrateRootView;
	private LinearLayout closeLin;
	private TextView titleTv;
	private WebView webview;
	private TextView dateTv;
	private LinearLayout errorLin;
	ImageView loadingIv;

	private void initData() {
		webview.loadUrl("http://www.baidu.com");
	}

	private void initListener() {
		closeLin.setOnClickListener(this);
		errorLin.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// True only when the SDK param "isHorizontal" equals "landscape" in any letter case; any
		// other value leads to sensor portrait.
		boolean isHorizontal = JoySDK.getInstance()
				.getSDKParams().getString("isHorizontal")
				.equalsIgnoreCase("landscape");
		int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

		if (isHorizontal) {
			// start in landscape
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			setRequestedOrientation(orientation);
		} else {
			// start in portrait
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			setRequestedOrientation(orientation);
		}

		View view = getLayout("joy_layout_user_migrate");
		setContentView(view);

		migrateRootView = view
				.findViewById(ResourceUtils.getViewId(this, "joy_migrate_root"));

		// Receives the same orientation constant that was requested above, and runs after
		// setContentView so that migrateRootView already exists for the size adaptation.
		ScreenAdapter.applyScreenOrientation(this, orientation);
		ScreenAdapter.adaptViewSize(this, migrateRootView);
		closeLin = view.findViewById(ResourceUtils.getViewId(
				this, "joy_migrate_close"));
		loadingIv = view.findViewById(ResourceUtils.getViewId(
				this, "joy_migrate_loading_iv"));
		dateTv = view.findViewById(ResourceUtils.getViewId(
				this, "joy_migrate_date"));
		titleTv = view.findViewById(ResourceUtils.getViewId(
				this, "joy_migrate_title"));
		webview = view.findViewById(ResourceUtils.getViewId(
				this, "joy_migrate_webview"));
		errorLin = view.findViewById(ResourceUtils.getViewId(
				this, "joy_migrate_error"));

		webview.setHorizontalScrollBarEnabled(false);// 水平不显示
		
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webview.setWebChromeClient(new JoyWebChromeClient());

		webview.setWebViewClient(new WebViewClient() {
			// The older callback shows the error panel for any load error, while the newer
			// overload below reacts only to main-frame errors, so a failed image or script does
			// not hide the page.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				showError();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
					WebResourceError error) {
				if (request.isForMainFrame()) {
					showError();
				}
				super.onReceivedError(view, request, error);
			}
			// Every link the page follows is loaded in this same WebView, and returning true keeps
			// the system from handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		// One full turn around the icon's centre every 1500 ms at constant speed, repeating until
		// clearAnimation is called.
		rotateAnimation = new RotateAnimation(0.0f,360.0f,Animation.RELATIVE_TO_SELF,0.5f,
				Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setDuration(1500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	RotateAnimation rotateAnimation;
	final void showError(){
		webview.setVisibility(View.GONE);
		errorLin.setVisibility(View.VISIBLE);
	}
	private void showLoading(){
		webview.setVisibility(View.VISIBLE);
		errorLin.setVisibility(View.GONE);
	}
	
	
	@Override
	public void onBackPressed() {
		// 返回键不能关闭此页面
	}

	@Override
	public void onClick(View v) {
		// Ids are compared against ResourceUtils.getViewId for the same names used in initView, so
		// a renamed view must be renamed in both places.
		int id = v.getId();
		if (id == ResourceUtils.getViewId(this, "joy_migrate_close")) {
			finish();
		} else if (id == ResourceUtils.getViewId(this, "joy_migrate_error")) {
			showLoading();
			webview.loadUrl("http://www.baidu.com");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}

	// shows a spinning loading icon while the page is loading
	class JoyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Below 100 the icon is shown and startAnimation is called again on each progress
			// update, which restarts the turn from zero; at 100 it is hidden and its animation
			// cleared.
			if (newProgress < MAX_PROGRESS) {
				loadingIv.setVisibility(View.VISIBLE);
				loadingIv.startAnimation(rotateAnimation);
			} else {
				loadingIv.setVisibility(View.GONE);
				loadingIv.clearAnimation();
			}
			super.onProgressChanged(view, newProgress);
		}
		
	}
}
