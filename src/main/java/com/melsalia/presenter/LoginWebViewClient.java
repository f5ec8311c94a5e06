/*
 * Bridges a login WebView page to native code: the constructor registers two named bridge handlers
 * on top of a default handler that ignores unregistered messages. callGetUserInfoNative gathers
 * session, device and app settings into one JSON object and replies to the page on the UI thread.
 * closeIDAuthPage reads the identity-check flags from the page, stores them in the shared
 * UserSession singleton, finishes the activity, and then either reports login success or opens the
 * default login. Both handlers reach the activity passed to the constructor through getActivity.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.constants.AFCommon;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.Util;
import com.melsalia.mixsdk.utils.DesCipher;
import com.melsalia.utils.http.CommonData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWebViewClient extends WVJBWebViewClient {

	public final Activity activity;

	// 用于加密 appKey 的密钥
	public static final String appKeyTag = "afappkey";

	/**
	 * Compared case-insensitively with the page's flag strings, so "TRUE" also counts; any other
	 * value, or a missing key, leaves the session flag untouched.
	 */
	public final String trueText = "true";

	public LoginWebViewClient(WebView webView, final Activity activity) {
		super(webView, new WVJBHandler() {
			public void request(Object data, WVJBResponseCallback jsCallback) {
				// 未注册的消息不做处理
			}
		});

		this.activity = activity;

		registerHandler("callGetUserInfoNative", new WVJBHandler() {
			public void request(Object data, final WVJBResponseCallback callback) {
				// All puts share one try. If a later put throws, the object keeps the fields added
				// so far and is still sent, because the callback runs after both catch blocks.
				final JSONObject jsonObject = new JSONObject();
				UserSession userSession = UserSession.getInstance();
				try {
					jsonObject.put("username", userSession.currentUsername);
					jsonObject.put("guid", AFDeviceInfoUtil.getDeviceUID(getActivity()));
					jsonObject.put("accessToken", userSession.getCurrentToken());
					jsonObject.put("userID", userSession.getCurrentUserId());
					jsonObject.put("visitorType", userSession.isVisitor());
					jsonObject.put("autoLoginState", userSession.getAutoLoginStatus());
					jsonObject.put("floatButtonState", false);
					jsonObject.put("sdkVersion", "4.5.2");
					jsonObject.put("enableCustomerService", AFCommon.enableCustomerService);
					// The app key goes to the page only after passing through DesCipher.encrypt
					// with appKeyTag.
					jsonObject.put("appKey", DesCipher.encrypt(AFCommon.appKey, appKeyTag));
					jsonObject.put("appID", AFCommon.appId);
					jsonObject.put("channelID", AFCommon.channel);
					jsonObject.put("subChannelID", AFCommon.subChannelId);
					jsonObject.put("gameName", AFCommon.gameName);
					jsonObject.put("coupon_switch", false);
					jsonObject.put("isEncrypt", false);
					jsonObject.put("commonData", CommonData.buildCommonData());
					if (AFCommon.isHHW()) {
						jsonObject.put("hhwmxzzTag", "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The reply is delivered through the bridge on the UI thread.
				getActivity().runOnUiThread(() -> callback.callback(jsonObject));
			}
		});

		registerHandler("closeIDAuthPage", new WVJBHandler() {
			@Override
			public void request(Object data, WVJBResponseCallback callback) {
				try {
					// optString returns an empty string for a missing key, and that never matches
					// trueText.
					JSONObject json = new JSONObject(data.toString());
					String hadIDAuth = json.optString("hadIDAuth");
					String isAdult = json.optString("isAdult");

					if (trueText.equalsIgnoreCase(hadIDAuth)) {
						UserSession.getInstance().setHadIDAuth(true);
						Util.showToastOnUiThread(getActivity(), "认证成功");
					}

					if (trueText.equalsIgnoreCase(isAdult)) {
						UserSession.getInstance().setAdult(true);
					}

					getActivity().finish();

					// Flags are only ever set to true here and never cleared, so values stored by
					// an earlier call still count. Success requires both identity verification and
					// adult status.
					if (UserSession.getInstance().getHadIDAuth() && UserSession.getInstance().getAdult()) {
						AFLoginEvent.onLoginSuccess();
					} else {
						// Otherwise the session is marked logged out and the default login page is
						// opened.
						AFCommon.isLogout = true;
						PageNavigator.openDefaultLogin(getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed payload is reported as a login error, and the activity is left
					// open in that case.
					AFLoginEvent.onLoginError(e.getMessage());
				}
			}
		});

	}

	public Activity getActivity() {
		return activity;
	}

}
