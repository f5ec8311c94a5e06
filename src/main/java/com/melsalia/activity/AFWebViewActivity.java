/*
 * Hosts a WebView for several SDK pages, chosen by the "page_from" intent extra. dispatchEvent
 * loads each page's URL and creates the matching WebViewClient, which initData then attaches.
 * page_from also decides what back and resume do and the colour of the status-bar spacer. The
 * inner WebChromeClient drives the progress bar and starts the image pickers, and onActivityResult
 * hands the picked Uris back to whichever pending ValueCallback matches the request code. Each
 * callback is cleared after it is answered.
 */
package com.melsalia.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melsalia.base.BaseActivity;
import com.melsalia.constants.AFCommon;
import com.melsalia.constants.ApiUrls;
import com.melsalia.listener.AFPayEvent;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.presenter.JsBridgePresenter;
import com.melsalia.presenter.JsBridgeWebClient;
import com.melsalia.presenter.LoginWebViewClient;
import com.melsalia.presenter.PayWebViewClient;
import com.melsalia.presenter.UserCenterCookieClient;
import com.melsalia.presenter.UserCenterCookieClientV2;
import com.melsalia.presenter.UserCenterCookieClientV3;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.KeyboardAdjuster;
import com.melsalia.utils.LogUtil;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.Util;

import java.io.File;
import java.io.IOException;

public class AFWebViewActivity extends BaseActivity {
    /**
     * Request codes of the chooser calls and onActivityResult. Code 2 is for the single-Uri
     * openFileChooser path, and code 1 is for onShowFileChooser.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    private static int MAX_PROGRESS = 100;
    /**
     * Path for the camera photo, stored with a "file:" prefix by onShowFileChooser. It is used as
     * the result when the camera returns OK with no Intent data.
     */
    private String mCameraPhotoPath;
    private ValueCallback<Uri[]> mFilePathCallback;
    private ProgressBar mProgressBar;
    private View mTopView;
    /**
     * Multi-Uri callback served by onActivityResultAboveL under request code 2.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;
    private WebView mWebView;
    /**
     * Page selector from the intent, defaulting to 0. Values 0, 1, 2, 4, 6, 7, 8 and 9 each have a
     * page in dispatchEvent.
     */
    private int page_from;
    private WebViewClient webViewClient;

    /**
     * Creates, if it does not exist, a fixed tmp.png at the root of external storage for the
     * camera to write into. It records the plain absolute path, and the caller then replaces it
     * with the "file:" form. An IOException is only printed, and the File is still returned.
     */
    private File createImageFile() {
        File file = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        this.mCameraPhotoPath = file.getAbsolutePath();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    // Loads the page selected by page_from and picks the matching web client
    private void dispatchEvent() {
        WVJBWebViewClient jsBridgePresenter;
        int i = this.page_from;
        // Pages 1 and 2 share JsBridgePresenter, and pages 7, 8 and 9 build user-center URLs from
        // phoneLoginPageUrl plus a path and getUserCenterPageParams. Page 6 passes the intent's
        // "payChannel" extra to its PayWebViewClient.
        if (i == 0) {
            this.mWebView.loadUrl(ApiUrls.phoneLoginPageUrl + "?appID=" + AFCommon.appId);
            jsBridgePresenter = new JsBridgeWebClient(this.mWebView, this);
        } else if (i == 1) {
            this.mWebView.loadUrl(ApiUrls.passwordRetrievePageUrl);
            jsBridgePresenter = new JsBridgePresenter(this.mWebView, this);
        } else if (i == 2) {
            this.mWebView.loadUrl(ApiUrls.phoneCodePageUrl);
            jsBridgePresenter = new JsBridgePresenter(this.mWebView, this);
        } else if (i == 4) {
            this.mWebView.loadUrl(ApiUrls.accountLoginPageUrl);
            jsBridgePresenter = new LoginWebViewClient(this.mWebView, this);
        } else if (i == 6) {
            this.mWebView.loadUrl(ApiUrls.bindTaptapPageUrl);
            jsBridgePresenter = new PayWebViewClient(this.mWebView, this, getIntent().getStringExtra("payChannel"));
        } else if (i == 7) {
            String pageUrl = ApiUrls.phoneLoginPageUrl + "news/list.html?" + getUserCenterPageParams();
            this.mWebView.loadUrl(pageUrl);
            jsBridgePresenter = new UserCenterCookieClientV3(this.mWebView, this.mContext, pageUrl);
        } else if (i == 8) {
            String pageUrl = ApiUrls.phoneLoginPageUrl + "news/coupon.html?" + getUserCenterPageParams();
            this.mWebView.loadUrl(pageUrl);
            jsBridgePresenter = new UserCenterCookieClientV2(this.mWebView, this.mContext, pageUrl);
        } else if (i != 9) {
            // Any other page_from value returns before webViewClient is assigned, so initData
            // later attaches a null client.
            return;
        } else {
            String pageUrl = ApiUrls.phoneLoginPageUrl + "activity.html?" + getUserCenterPageParams();
            this.mWebView.loadUrl(pageUrl);
            jsBridgePresenter = new UserCenterCookieClient(this.mWebView, this.mContext, pageUrl);
        }
        this.webViewClient = jsBridgePresenter;
    }

    private String getUserCenterPageParams() {
        UserSession userSession = UserSession.getInstance();
        // Values are URL-encoded; callers put this after "?". The session's role info must be
        // non-null here.
        return "appID=" + Uri.encode(AFCommon.appId) + "&zoneID=" + Uri.encode(userSession.getRoleInfo().getZoneId()) + "&serverID=" + Uri.encode(userSession.getRoleInfo().getServerId()) + "&subChannelID=" + AFCommon.subChannelId + "&userId=" + Uri.encode(userSession.getCurrentUserId()) + "&_roleName=" + Uri.encode(userSession.getRoleInfo().getRoleName()) + "&appKey=" + Uri.encode(AFCommon.appKey) + "&gameName=" + Uri.encode(AFCommon.gameName) + "&accessToken=" + Uri.encode(userSession.getCurrentToken()) + "&channelID=" + AFCommon.channel + "&roleID=" + Uri.encode(userSession.getRoleInfo().getRoleId()) + "&userName=" + Uri.encode(userSession.getCurrentUsername()) + "&prePage=sdk";
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled here, and only while a multi-Uri callback is waiting.
        if (requestCode != FILECHOOSER_RESULTCODE || this.mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] uriArr = null;
        if (resultCode != RESULT_OK || data == null) {
            data = null;
        }
        // A cancelled or empty result passes null to the callback. When the Intent has both
        // ClipData and a data string, the single data-string Uri replaces the ClipData array. For
        // example, three clip items with no data string give an array of three.
        if (data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                uriArr = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uriArr[i] = clipData.getItemAt(i).getUri();
                }
            }
            if (dataString != null) {
                uriArr = new Uri[]{Uri.parse(dataString)};
            }
        }
        this.mUploadCallbackAboveL.onReceiveValue(uriArr);
        this.mUploadCallbackAboveL = null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void initData() {
        // The chrome client is set first. dispatchEvent then starts the load and creates the
        // client, which is attached right after.
        this.mWebView.setWebChromeClient(new AFWebChromeClient());
        dispatchEvent();
        this.mWebView.setWebViewClient(this.webViewClient);
        // A fixed user-agent string replaces the default in debug builds or when a proxy port is
        // reported, that is when getProxyPort is not -1.
        if (AFCommon.debug || AFDeviceInfoUtil.getProxyPort() != -1) {
            this.mWebView.getSettings().setUserAgentString("User-Agent:Android");
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        setContentView(ResourceUtils.getLayoutId(this, "af_layout_webview"));
        this.mTopView = getView("af_webview_top_view");
        this.mWebView = (WebView) getView("af_layout_webview_root");
        this.mProgressBar = (ProgressBar) getView("af_webview_pb");
        // The top spacer is shown only in portrait, with fullscreen enabled, on API 28 or later.
        // Its height is set to the status bar height, and -1 is MATCH_PARENT width.
        if (!AFCommon.isScreenLandscape() && AFCommon.enableFullscreen && Build.VERSION.SDK_INT >= 28) {
            this.mTopView.setVisibility(View.VISIBLE);
            this.mTopView.setLayoutParams(new LinearLayout.LayoutParams(-1, Util.getStatusBarHeight(this.mContext)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 gives the single-Uri callback one Uri, or null when cancelled, unless a
        // multi-Uri callback is waiting, which takes priority.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (this.mUploadMessage == null && this.mUploadCallbackAboveL == null) {
                return;
            }
            Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (this.mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
                return;
            }
            if (this.mUploadMessage != null) {
                this.mUploadMessage.onReceiveValue(uri);
                this.mUploadMessage = null;
            }
        } else if (requestCode != INPUT_FILE_REQUEST_CODE || this.mFilePathCallback == null) {
            // The base class already had the result at the start of this method.
            return;
        } else {
            // For request code 1, RESULT_OK with no Intent uses the camera file path, and
            // RESULT_OK with data uses its data string. Anything else sends null, which ends the
            // WebView's file request with no files.
            Uri[] uriArr = null;
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    if (this.mCameraPhotoPath != null) {
                        uriArr = new Uri[]{Uri.parse(this.mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        uriArr = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            this.mFilePathCallback.onReceiveValue(uriArr);
            this.mFilePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        int i = this.page_from;
        // Before the normal back handling, page 6 reports a pay cancel, page 4 opens the default
        // login screen and page 0 logs an exit-center event.
        if (i == 6) {
            AFPayEvent.onPayCancle();
        } else if (i == 4) {
            PageNavigator.openDefaultLogin(this.mContext);
        } else if (i == 0) {
            ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.exitCenter, null);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view, int id) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Stored before delegating to super.onCreate, so any setup the base class runs there
        // already sees the page selector.
        this.page_from = getIntent().getIntExtra("page_from", 0);
        super.onCreate(bundle);
        KeyboardAdjuster.attachTo(this.mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast holds because dispatchEvent always creates a PayWebViewClient for page 6. Each
        // return to this screen resumes that client's query.
        if (this.page_from == 6) {
            ((PayWebViewClient) this.webViewClient).resumeQueryAfterReturn();
        }
    }

    public class AFWebChromeClient extends WebChromeClient {
        private AFWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            AFWebViewActivity.this.mProgressBar.setProgress(newProgress);
            // At 100 the bar is hidden. A visible top spacer is then painted, with one colour for
            // page 6 and another for every other page.
            if (newProgress == AFWebViewActivity.MAX_PROGRESS) {
                AFWebViewActivity.this.mProgressBar.setVisibility(View.GONE);
                if (AFWebViewActivity.this.mTopView.getVisibility() == View.VISIBLE) {
                    AFWebViewActivity.this.mTopView.setBackgroundColor(Color.parseColor(AFWebViewActivity.this.page_from == 6 ? "#D9001B" : "#F96046"));
                }
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // A still-pending callback is answered with null first, so the earlier request ends
            // before the new one takes its place.
            if (AFWebViewActivity.this.mFilePathCallback != null) {
                AFWebViewActivity.this.mFilePathCallback.onReceiveValue(null);
            }
            AFWebViewActivity.this.mFilePathCallback = valueCallback;
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera option is offered only when an app can handle IMAGE_CAPTURE, and it is
            // dropped if creating the file throws. With a file, the "output" extra
            // (MediaStore.EXTRA_OUTPUT) tells the camera where to write.
            if (captureIntent.resolveActivity(AFWebViewActivity.this.getPackageManager()) != null) {
                File file = null;
                try {
                    file = AFWebViewActivity.this.createImageFile();
                    captureIntent.putExtra("PhotoPath", AFWebViewActivity.this.mCameraPhotoPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("AFWebViewActivity", "onShowFileChooser", "Unable to create Image File");
                }
                if (file != null) {
                    AFWebViewActivity.this.mCameraPhotoPath = "file:" + file.getAbsolutePath();
                    captureIntent.putExtra("output", Uri.fromFile(file));
                } else {
                    captureIntent = null;
                }
            }
            // The gallery picker for images is the chooser's main target. The camera Intent, if
            // kept, is added as an extra initial choice.
            Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
            contentIntent.addCategory("android.intent.category.OPENABLE");
            contentIntent.setType("image/*");
            Intent[] intentArr = captureIntent != null ? new Intent[]{captureIntent} : new Intent[0];
            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
            chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
            chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArr);
            AFWebViewActivity.this.startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true tells the WebView this activity will answer mFilePathCallback, which
            // happens in onActivityResult under request code 1.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            AFWebViewActivity.this.mUploadMessage = uploadMsg;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            AFWebViewActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            AFWebViewActivity.this.mUploadMessage = uploadMsg;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            AFWebViewActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            AFWebViewActivity.this.mUploadMessage = uploadMsg;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            AFWebViewActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }
    }
}
