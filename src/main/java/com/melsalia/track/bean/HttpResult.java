/*
 * Holds the outcome of one upload request: the url and events sent, plus code, message and data
 * that parse fills from the server reply. A reply counts as success only when its code is 0.
 */
package com.melsalia.track.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果
 */
public class HttpResult {

	private String url = "";
	/**
	 * In this class it is read only by toString.
	 */
	private List<TrackParams> logParamList;

	/**
	 * Code -1 means nothing has been parsed yet or the reply had no code, so isSuccess is false.
	 */
	private int code = -1;
	private String message = "未知错误";
	private String data = "";
	private JSONObject dataJson;

	public HttpResult() {
	}

	public HttpResult(String url, List<TrackParams> logParamList) {
		this.url = url;
		this.logParamList = logParamList;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 获取原始内容
	 * 若内容不存在，则返回空内容
	 */
	public String getData() {
		return data == null ? "" : data;
	}

	/**
	 * 设置内容数据的json对象
	 */
	public void setDataJson(JSONObject dataJson) {
		this.dataJson = dataJson;
	}

	/**
	 * 设置原始内容
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 获取消息内容
	 * 若无消息内容，则为默认消息内容
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置消息内容
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取错误编码
	 * 若无错误编码，则为默认错误编码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 设置错误编码
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return getCode() == 0;
	}

	/**
	 * 解析Json
	 */
	public static void parse(HttpResult httpResult, JSONObject json) throws JSONException {
		// 解析code
		httpResult.setCode(json.optInt("code", -1));
		// 解析msg
		httpResult.setMessage(json.optString("msg"));
		// 如果错误码为0，则解析data字段
		if (httpResult.getCode() == 0 && json.has("data")) {
			// With code 0 and a data key, data must be a JSON object string; otherwise new
			// JSONObject throws JSONException to the caller after code and message have already
			// been set.
			httpResult.setData(json.optString("data"));
			httpResult.setDataJson(new JSONObject(httpResult.getData()));
		} else {
			// A failed or data-less reply clears both forms of data; message has already been
			// replaced, by an empty string if the reply had no msg.
			httpResult.setData("");
			httpResult.setDataJson(null);
		}
	}

	@Override
	public String toString() {
		return "HttpResult [" +
				"url=" + url +
				"\nlogParamList=" + logParamList +
				"\ncode=" + code +
				", msg=" + message +
				"\ndata=" + data +
				"]";
	}

}
