/*
 * Carries one HTTP request's URL and parameters, and then its outcome. The constructor seeds the
 * common parameters, callers add their own with putParam, and getParams appends the signature the
 * first time it is read. After the request, dealResponse or dealException sets the code, message
 * and data. buildAccountEntity can then turn the data into an AFAccountEntity stored as the result
 * object, and isSuccess checks the code against NEW_RESULT_OK.
 */
package com.melsalia.model;

import android.text.TextUtils;

import com.melsalia.constants.AFCommon;
import com.melsalia.utils.crypto.MD5;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult extends AFBaseObject {
	/**
	 * Stays the message until dealResponse or dealException replaces it.
	 */
	private String message = "未知异常，请检查网络后重试。";
	private JSONObject jsonData;
	private final String url;
	private final HashMap<String, String> params;
	private AFBaseObject mObj;
	/**
	 * Starts as RESULT_FAIL so isSuccess is false until a response sets the code.
	 */
	private int code = RESULT_FAIL;
	private String orderId;
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAIL = -1;
	public static final int NEW_RESULT_OK = 0;
	/**
	 * process as fail，超时
	 */
	public static final int RESULT_SERVER_ERROR = 3;
	/**
	 * process as fail,网络异常 ，UnknownHostException,ConnectException
	 */
	public static final int RESULT_NET_ERROR = 4;
	/**
	 * process as fail ,服务器返回数据解析失败
	 */
	public static final int RESULT_JSON_ERROR = 5;
	/**
	 * 请求地址不存在
	 */
	public static final int RESULT_ADDRESS_NOT_EXIST = 6;
	/**
	 * 请求端口未开放
	 */
	public static final int RESULT_UNSUPPORTED_PORT = 7;
	/**
	 * 服务器返回数据结构错误
	 */
	public static final int RESULT_SERVER_RESULT_ERROR = 8;

	public HttpResult(final String url) {
		this.url = url;
		params = new HashMap<String, String>();
		putParam("appID", AFCommon.appId);
		putParam("channelID", String.valueOf(AFCommon.channel));
		putParam("subChannelID", String.valueOf(AFCommon.subChannelId));
		// Seconds, not milliseconds: 12,345 ms gives "12".
		putParam("timestamp",
				String.valueOf(System.currentTimeMillis() / 1000));
	}

	public void buildAccountEntity() {
		buildAccountEntity("");
	}

	public void buildAccountEntity(String defaultUsername) {
		this.buildAccountEntity(this.getJsonData(), defaultUsername);
	}

	/**
	 * builds an {@link AFAccountEntity} from data when the request succeeded;
	 * defaultUsername is used when data has no username.
	 */
	public void buildAccountEntity(JSONObject data, String defaultUsername) {
		// Stops without changing obj when the code is not 0. The shorter overloads always pass a
		// non-null object, because getJsonData replaces null with an empty one, and an empty
		// object yields an entity with blank fields.
		if (!this.isSuccess()) {
			return;
		}
		if (data == null) {
			return;
		}
		AFAccountEntity entity = new AFAccountEntity();
		entity.setUserId(data.optString("uid", ""));
		entity.setPhoneNo(data.optString("phone"));
		entity.setEmail(data.optString("email"));
		entity.setToken(data.optString("accessToken"));
		entity.setUsername(data.optString("username"));
		// Covers both a null and an empty username, so defaultUsername fills in when the key is
		// absent.
		if (TextUtils.isEmpty(entity.username)) {
			entity.setUsername(defaultUsername);
		}

		entity.setAge(data.optInt("age"));
		entity.setHadIDAuth(data.optBoolean("certification"));
		entity.setAdult(data.optBoolean("adult"));
		entity.setTimestamp(data.optLong("timestamp"));
		entity.setAutoLogin(AFCommon.enableAutoLogin);
		this.setObj(entity);

	}

	/**
	 * Maps the exception type to a code and a user-facing message, then appends the exception's
	 * toString on a new line. For example, a SocketTimeoutException gives RESULT_SERVER_ERROR and
	 * the timeout text, and any type not listed also gets RESULT_SERVER_ERROR with the generic
	 * text.
	 */
	public void dealException(Exception e) {
		e.printStackTrace();
		String err = "";
		if (e instanceof SocketTimeoutException) {
			setCode(HttpResult.RESULT_SERVER_ERROR);
			err = "连接超时，请稍后重试。";
		} else if (e instanceof UnknownHostException
				|| e instanceof ConnectException) {
			setCode(HttpResult.RESULT_NET_ERROR);
			err = "网络异常，请切换网络后重试。";
		} else if (e instanceof SSLPeerUnverifiedException) {
			setCode(HttpResult.RESULT_NET_ERROR);
			err = "访问出错，请正确设置本机系统日期时间后重试。";
		} else if (e instanceof JSONException) {
			setCode(HttpResult.RESULT_JSON_ERROR);
			err = "服务器异常，请联系客服处理。";
		} else if (e instanceof FileNotFoundException) {
			setCode(HttpResult.RESULT_ADDRESS_NOT_EXIST);
			err = "系统异常，请联系客服处理。";
		} else if (e instanceof ProtocolException) {
			setCode(HttpResult.RESULT_SERVER_RESULT_ERROR);
			err = "系统异常，请联系客服处理。";
		} else if (e instanceof SecurityException) {
			setCode(HttpResult.RESULT_UNSUPPORTED_PORT);
			err = "代理异常，请关闭本地代理。";
		} else {
			setCode(HttpResult.RESULT_SERVER_ERROR);
			err = "未知异常，请检查网络后重试。";
		}

		setMessage(err);
		this.setMessage(this.getMessage() + "\n" + e);
	}

	/**
	 * reads code, data and msg from the server response.
	 * 
	 * @param response
	 * @throws JSONException
	 */
	public void dealResponse(String response) throws JSONException {
		// Throws JSONException on text that is not a JSON object before any field changes, leaving
		// the previous code and message in place. A body without "code" reads as 0, which
		// isSuccess counts as success, and a missing "msg" sets the message to an empty string.
		JSONObject json = new JSONObject(response);
		setCode(json.optInt("code"));
		setJsonData(json.optJSONObject("data"));
		setMessage(json.optString("msg"));
	}

	/**
	 * 获取服务器返回的错误代码
	 * 
	 * @return
	 */
	public int getCode() {
		return code;
	}

	/**
	 * get {@link #jsonData}, or an empty object if there is none.
	 * 
	 * @return jsonData
	 */
	public JSONObject getJsonData() {
		return jsonData == null ? new JSONObject() : jsonData;
	}

	/**
	 * get {@link #message}, a message used to tell the process result of
	 * request.
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * get {@link #mObj}, the object built from the response.
	 * 
	 * @return
	 */
	public AFBaseObject getObj() {
		return mObj;
	}

	public String getOrderId() {
		return orderId;
	}

	public HashMap<String, String> getParams() {
		// The signature is added only once, so parameters put after the first call stay in the map
		// but are not covered by it; every putParam must come before getParams.
		if (!params.containsKey("signature")) {
			putParam("signature", MD5.ascendEncode(params, AFCommon.appKey));
		}
		return params;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSuccess() {
		if (code == HttpResult.NEW_RESULT_OK)
			return true;
		else
			return false;
	}

	public void putParam(String key, String value) {
		// The first value for a key wins: a later putParam("timestamp", ...) leaves the
		// constructor's value in place, and the signature is never replaced.
		if (!params.containsKey(key))
			params.put(key, value);
	}

	public void setCode(int code) {
		this.code = code;

	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setObj(AFBaseObject obj) {
		mObj = obj;
	}

	public void setOrderId(String oid) {
		orderId = oid;

	}

	@Override
	public String toString() {
		return "HttpResult [mMessage=" + message + ", mJsonData=" + jsonData
				+ ", url=" + url + ", mObj=" + mObj + ", mCode=" + code
				+ ", orderId=" + orderId + "]";
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}
}
