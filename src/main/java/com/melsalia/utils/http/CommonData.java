/*
 * Builds a JSON string of app, SDK and device fields, which SyncHttp sends as the "commonData"
 * form field of its posts. buildCommonData reads the shared context from AFCommon and pulls values
 * from the device-info, util and preference helpers. buildCommonDataWithUniqueId parses that
 * string back and adds one key. Nothing is cached, so every call reads every source again.
 */
package com.melsalia.utils.http;

import android.content.Context;
import android.os.Build;

import com.melsalia.constants.AFCommon;
import com.melsalia.constants.AFConfig;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.PreferenceUtils;
import com.melsalia.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：commonData数据描述类
 */
public class CommonData {
	
	/**
	 * Sent as the "os" field of every commonData object.
	 */
	public static final String OS_TYPE = "2";
	
	/**
	 * @return 组装的commonData
	 */
	public static String buildCommonData() {
		JSONObject result = new JSONObject();
		// One try covers every put, so the first exception skips the remaining keys, while the
		// keys already added stay and are still returned.
		try {
			// Read from shared static state on each call, and every context-based lookup below
			// receives this same value.
			Context context = AFCommon.context;
			result.put("sdkVersion", AFConfig.getSdkVersion());
			result.put("sdkVersionCode", AFConfig.getSdkVersioncode());
			result.put("packageVersion", Util.getVersionName(context));
			result.put("osVersion", AFDeviceInfoUtil.getOsVersion());
			result.put("device", AFDeviceInfoUtil.getModel());
			result.put("networkType", AFDeviceInfoUtil.getNetworkType(context));
			result.put("deviceUID", AFDeviceInfoUtil.getDeviceUID(context));
			result.put("imei", AFDeviceInfoUtil.getImei(context));
			// Joined as width, "x", height, so a width of 1080 and a height of 2340 give
			// "1080x2340".
			result.put("screen", AFDeviceInfoUtil.getScreenWidth(context) + "x" + AFDeviceInfoUtil.getScreenHeight(context));
			result.put("os", OS_TYPE);
			result.put("operators", AFDeviceInfoUtil.getCarrier(context));
			result.put("channelGroupID", "3");
			result.put("androidID", AFDeviceInfoUtil.getAndroidId(context));
			result.put("manufacturer", AFDeviceInfoUtil.getManufacturer());
			result.put("isPad", AFDeviceInfoUtil.isTablet(context));
			result.put("apkSignature", Util.getSignatureSha1(context));
			// If the http.agent system property is unset, getProperty returns null, and org.json's
			// put with a null value leaves the key out.
			result.put("ua", System.getProperty("http.agent"));
			result.put("oaid", PreferenceUtils.instance().getOaid());
			result.put("mediaCode", PreferenceUtils.instance().getMediaCode());
			result.put("timezoneOffset", AFDeviceInfoUtil.getTimeZoneOffsetHours());
			result.put("deviceModel", AFDeviceInfoUtil.getDeviceSummary(context));
			result.put("deviceType", AFDeviceInfoUtil.getDeviceType(context));
			result.put("isEmulator", PreferenceUtils.instance().getIsEmulator());
			result.put("brand", android.os.Build.BRAND);
		} catch (Exception e){
			e.printStackTrace();
		}
		// If a put failed, this is a partial object, or "{}" if the first one failed.
		return result.toString();
	}
	
	/**
	 * @param uniqueId
	 * @return 加入uniqueID后的commonData，出错时返回空字符串
	 */
	public static String buildCommonDataWithUniqueId(String uniqueId) {
		// Reparses the string from buildCommonData, so that method can keep returning a String.
		try {
			JSONObject jsonObject = new JSONObject(buildCommonData());
			// A null uniqueId leaves the key out instead of storing null.
			jsonObject.put("uniqueID", uniqueId);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only on JSONException, and callers still send this empty string as commonData.
		return "";
	}
	
}
