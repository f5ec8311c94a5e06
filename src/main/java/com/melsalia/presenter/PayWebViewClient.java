/*
 * Connects a payment WebView page to native code through bridge handlers and URL interception. The
 * page first calls callGetUserInfoNative for order data built from jsonParams, UserSession and the
 * shared AFPayEvent.mPayInfo; callbackNO then stores the server order number and pay way back into
 * mPayInfo. A successful callResult, or resumeQueryAfterReturn after an external payment app,
 * leads to queryPayResult, which starts a PayResultQueryTask whose reply comes back through
 * handlePayResult to finishWithResult. Payment-app URLs leave the WebView by intent and set
 * launchedExternalPay, and paymentResultReceived stops callClosePage from reporting a cancel once
 * a result has arrived.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.melsalia.constants.AFCommon;
import com.melsalia.listener.AFPayEvent;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.Util;
import com.melsalia.mixsdk.utils.DesCipher;
import com.melsalia.utils.http.CommonData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebViewClient extends WVJBWebViewClient {

	// 用于加密 appKey 的密钥
	public static final String appKeyTag = "afappkey";

	public final Activity activity;

	/**
	 * Counts failed launches of the alipays scheme. The first failure is silent (count 0 becomes
	 * 1), and each later failure shows a toast.
	 */
	public int alipayFailCount = 0;

	/**
	 * Set before each external payment launch and never reset in this class, so it stays true for
	 * the rest of the page's life.
	 */
	public boolean launchedExternalPay = false;

	/**
	 * Set only in callResult, for result values that start with payment.
	 */
	public boolean paymentResultReceived = false;

	public PayWebViewClient(WebView webView, final Activity activity, final String jsonParams) {
		super(webView, new WVJBHandler() {

			public void request(Object data, WVJBResponseCallback jsCallback) {
				// 未注册的消息不做处理
			}
		});

		this.activity = activity;

		registerHandler("callGetUserInfoNative", new WVJBHandler() {
			public void request(Object data, final WVJBResponseCallback callback) {
				try {
					// jsonParams must be a JSON object string, and the puts below add to or
					// overwrite its keys. A parse error or any other exception thrown while
					// building reports a pay error and closes the page.
					final JSONObject userInfo = new JSONObject(jsonParams);
					UserSession userSession = UserSession.getInstance();

					userInfo.put("platformType", 1);
					userInfo.put("appID", AFCommon.appId);
					userInfo.put("appKey", DesCipher.encrypt(AFCommon.appKey, appKeyTag));
					userInfo.put("subChannelID", AFCommon.subChannelId);
					userInfo.put("realName", userSession.getCurrentUsername());
					userInfo.put("accessToken", userSession.getCurrentToken());
					userInfo.put("channelID", AFCommon.channel);
					userInfo.put("uid", userSession.getCurrentUserId());
					userInfo.put("commonData", CommonData.buildCommonDataWithUniqueId(ClientLogReporter.payUniqueId));
					userInfo.put("deviceUID", AFDeviceInfoUtil.getDeviceUID(getActivity()));

					// 服务器信息 和 角色信息
					userInfo.put("serverID", userSession.getRoleInfo().getServerId());
					userInfo.put("serverName", userSession.getRoleInfo().getServerName());
					userInfo.put("roleName", userSession.getRoleInfo().getRoleName());
					userInfo.put("roleID", userSession.getRoleInfo().getRoleId());
					userInfo.put("roleName", userSession.getRoleInfo().getRoleName());
					userInfo.put("roleLevel", userSession.getRoleInfo().getRoleLevel());

					userInfo.put("productID", AFPayEvent.mPayInfo.getProductId());
					userInfo.put("productName", AFPayEvent.mPayInfo.getProductName());
					// Price is converted to cents by multiplying by 100 and rounding. For example,
					// 12.34 becomes 1234, with the rounding absorbing float error.
					userInfo.put("money", Math.round(AFPayEvent.mPayInfo.getPrice() * 100.0F));
					userInfo.put("productDesc", AFPayEvent.mPayInfo.getProductDesc());
					userInfo.put("currency", "RMB");
					userInfo.put("coin", AFPayEvent.mPayInfo.getCoin());
					userInfo.put("cpExt", AFPayEvent.mPayInfo.getExtInfo());
					userInfo.put("sdkExt", buildRandomPayload());
					userInfo.put("localMoney", Math.round(AFPayEvent.mPayInfo.getPrice() * 100.0F));

					// 订单配置
					userInfo.put("cpOrderID", AFPayEvent.mPayInfo.getCpOrderId());
					// 获取时间戳(秒)
					userInfo.put("timestamp", System.currentTimeMillis() / 1000L);
					userInfo.put("notifyID", AFPayEvent.mPayInfo.getNotifyUrl());

					if (AFCommon.isHHW()) {
						userInfo.put("hhwmxzzTag", "1");
					}

					// The choice is made on the UI thread because one branch hides the WebView.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 已有订单号时隐藏页面并直接查询支付结果
							if (!TextUtils.isEmpty(AFPayEvent.mPayInfo.getOrderNO())) {
								webView.setVisibility(View.GONE);
								queryPayResult();
							} else {
								callback.callback(userInfo);
							}
						}
					});
				} catch (Exception e) {
					AFPayEvent.onPayError(e.toString());
					activity.finish();
				}
			}
		});

		registerHandler("callbackNO", new WVJBHandler() {
			@Override
			public void request(Object data, WVJBResponseCallback callback) {
				try {
					JSONObject json = new JSONObject(data.toString());
					// 订单号存入全局变量
					AFPayEvent.mPayInfo.setOrderNO(json.optString("platformNO"));
					// PayResultQueryTask later reads both values. A missing key stores an empty
					// string, which queryPayResult treats as having no order.
					AFPayEvent.mPayInfo.setPayWay(json.optString("platformChannel"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		registerHandler("callClosePage", new WVJBHandler() {
			@Override
			public void request(Object data, WVJBResponseCallback callback) {
				if (!paymentResultReceived) {
					AFPayEvent.onPayCancle();
				}
				// The page is closed whether or not a cancel was reported.
				activity.finish();
			}
		});

		registerHandler("callResult", new WVJBHandler() {
			@Override
			public void request(Object data, WVJBResponseCallback callback) {
				try {
					JSONObject json = new JSONObject(data.toString());

					String result = json.optString("result");
					// Any result value not starting with payment is ignored. For a value such as
					// paymentFailure, the page's message (or a default text) is reported as an
					// error; any other payment value triggers a server query.
					if (!TextUtils.isEmpty(result) && result.startsWith("payment")) {
						// 支付结果返回
						paymentResultReceived = true;
						if (json.optString("result").contains("Failure")) {
							String message = json.optString("message");
							AFPayEvent.onPayError(TextUtils.isEmpty(message) ? "支付失败。" : message);
						} else {
							// 成功结果以服务器查询的订单状态为准
							queryPayResult();
						}

						// Every key except result is copied as a string into the log attributes,
						// and the event is logged under the trimmed result name.
						Map<String, Object> interfaceMap = new HashMap<>();
						Iterator<String> keys = json.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							if (!"result".equalsIgnoreCase(key)) {
								interfaceMap.put(key, json.optString(key));
							}
						}
						ClientLogReporter.getInstance().reportPayEventByName(json.optString("result").trim(), interfaceMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		registerHandler("callSaveLog", new WVJBHandler() {
			@Override
			public void request(Object data, WVJBResponseCallback callback) {
				// Parsing and logging run on the UI thread. Nothing is logged when eventName is
				// empty.
				activity.runOnUiThread(() -> {
					try {
						JSONObject json = new JSONObject(data.toString());
						if (!TextUtils.isEmpty(json.optString("eventName"))) {
							Map<String, Object> interfaceMap = new HashMap<>();
							if (!TextUtils.isEmpty(json.optString("eventContent"))) {
								// eventContent 以 content 为键上报
								interfaceMap.put("content", json.optString("eventContent"));
							}
							ClientLogReporter.getInstance().reportPayEventByName(json.optString("eventName").trim(), interfaceMap);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				});
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Static entry that PayResultQueryTask uses to pass the server reply back on the UI thread.
	 */
	public static void handlePayResult(PayWebViewClient presenter, HttpResult result) {
		presenter.finishWithResult(result);
	}

	public final void queryPayResult() {
		// Without an order number there is nothing to query, so the payment counts as cancelled
		// and the page closes.
		if (TextUtils.isEmpty(AFPayEvent.mPayInfo.getOrderNO())) {
			AFPayEvent.onPayCancle();
			activity.finish();
			return;
		}

		// The query runs on its own thread, and the page stays open until finishWithResult runs.
		new PayResultQueryTask(this).start();
	}

	public final void finishWithResult(HttpResult result) {
		if (result.isSuccess()) {
			final JSONObject extension = result.getJsonData().optJSONObject("extension");
			// trade_state == 0 表示成功。
			if (extension != null && extension.optInt("trade_state") == 0) {
				AFPayEvent.onPaySuccess(AFPayEvent.mPayInfo.getOrderNO());
			} else {
				AFPayEvent.onPayError("支付失败。");
			}

		} else {
			// A failed request reports the server's message, or a default text when that message
			// is empty.
			AFPayEvent.onPayError(TextUtils.isEmpty(result.getMessage()) ? "支付失败。" : result.getMessage());
		}

		// Every branch ends by closing the payment page.
		activity.finish();
	}

	public final String buildRandomPayload() {
		JSONObject object = new JSONObject();

		try {
			// The payload is a JSON object with a single rand field holding the current time in
			// milliseconds.
			object.put("rand", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	public void resumeQueryAfterReturn() {
		// Queries only when an order number exists and a payment app was launched from this page.
		// Without both, the call does nothing.
		if (!TextUtils.isEmpty(AFPayEvent.mPayInfo.getOrderNO()) && launchedExternalPay) {
			queryPayResult();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Payment-scheme URLs are never loaded in the WebView. They go by intent to whatever app
		// handles them, and true is returned whether or not the launch succeeds.
		if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://platformapi")) {
			try {
				launchedExternalPay = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
				// A failed weixin launch ends the payment: an error is reported, a toast is shown
				// and the page closes. A failed alipays launch only increments the counter and
				// keeps the page open.
				if (url.startsWith("weixin://wap/pay?")) {
					AFPayEvent.onPayError("未安装微信，无法使用微信支付。");
					Util.showToastOnUiThread(activity, "未安装微信，无法使用微信支付。");
					activity.finish();
					return true;
				}

				if (alipayFailCount > 0) {
					Util.showToastOnUiThread(activity, "未安装支付宝，无法使用支付宝支付。");
				}

				alipayFailCount++;
			}

			return true;
		} else if (url.contains("wx.tenpay.com")) {
			Map<String, String> extraHeaders = new HashMap<>();
			extraHeaders.put("Referer", "https://www.merchant.example");
			view.loadUrl(url, extraHeaders);
			// The URL was already loaded above with the referer header.
			return true;
		} else if (url.startsWith("https://render.alipay.com")) {
			// These pages open outside the WebView, through an intent.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}

		// All other URLs get the base class handling.
		return super.shouldOverrideUrlLoading(view, url);
	}

}
