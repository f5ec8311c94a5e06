/*
 * Background job that posts the app and channel identity, an MD5 signature and device data to the
 * report URL. It then copies the returned data object into static Constants fields and
 * preferences: the under-age login switch, holiday flag, allowed play window, timeout tip, game
 * update info, screenshot-share switch and review switch. Any exception from the network or JSON
 * parsing is printed and stops the run, keeping whatever fields were set before it.
 */
package com.melsalia.mixsdk.manager;

import android.text.TextUtils;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.utils.DeviceInfo;
import com.melsalia.mixsdk.utils.EncryptUtils;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ConfigFetchTask implements Runnable {
    final JoyApiManager apiManager;

    ConfigFetchTask(JoyApiManager apiManager) {
        this.apiManager = apiManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            Map<String, String> parameters = new HashMap<>();
            String appID = String.valueOf(JoySDK.getInstance().getAppID());
            String appKey = String.valueOf(JoySDK.getInstance().getAppKey());
            String currChannel = String.valueOf(JoySDK.getInstance().getCurrChannel());
            String currChannelSub = String.valueOf(JoySDK.getInstance().getCurrChannelSub());
            // The signed string is appID, channel, sub-channel and app key joined with no
            // separator, e.g. 1001, 5, 0 and key give "100150key"; the key itself is not sent.
            String beforeSign = new StringBuilder(appID).append(currChannel).append(currChannelSub).append(appKey).toString();
            String signature = EncryptUtils.md5(beforeSign);
            parameters.put("appID", appID);
            parameters.put("channelID", currChannel);
            parameters.put("subChannelID", currChannelSub);
            parameters.put("signature", signature);
            parameters.put("commonData", DeviceInfo.buildUniqueParamsJson(JoySDK.getInstance().getContext(), Constants.initUniqueID));
            JoyHttpUtils httpUtils = new JoyHttpUtils();
            String back = httpUtils.httpPostByConnect(JoySDK.getInstance().getReportURL(), parameters);
            // getJSONObject throws if data is absent, so no field below is updated in that case.
            JSONObject data = new JSONObject(back).getJSONObject("data");
            Constants.underAgeLogin = data.optInt("underAgeLogin") == 1;
            Constants.isHoliday = data.optInt("isHoliday") == 1;
            // Empty or missing values fall back to defaults, 20:00 to 21:00 for the window, which
            // startTimer parses as HH:mm.
            Constants.underAgeStartTime = TextUtils.isEmpty(data.optString("underAgeStartTime")) ? "20:00" : data.optString("underAgeStartTime");
            Constants.underAgeEndTime = TextUtils.isEmpty(data.optString("underAgeEndTime")) ? "21:00" : data.optString("underAgeEndTime");
            Constants.underAgeTimeTips = TextUtils.isEmpty(data.optString("timeTips")) ? Constants.TEENAGER_BETWEEN_TIME_TIPS : data.optString("timeTips");
            JSONObject updateObj = data.optJSONObject("gameVersionUpdate");
            if (updateObj != null) {
                Constants.gameUpdate.setVersion(updateObj.optString("version"));
                Constants.gameUpdate.setOperator(updateObj.optInt("operator"));
                Constants.gameUpdate.setAction(updateObj.optInt("action"));
                Constants.gameUpdate.setDescription(updateObj.optString("description"));
            }
            Constants.enableScreenshotShare = data.optInt("enableScreenshotShare") == 1;
            // Stored as 1 or 0 in preferences, while the other switches live only in static
            // fields.
            PreferenceUtils.instance().setEnableAndroidReview(data.optInt("enableAndroidReview") == 1 ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
