/*
 * Turns a batch of tracked events into a JSON array with one flat object per event. Each object
 * merges the event's own fields with device and network fields shared by the whole batch, the host
 * app's name, version and package from AppInfo, and game and SDK settings from the ConfigManager
 * singleton. Keys carry a '#' prefix except "properties", which holds the event's custom
 * properties as given.
 */
package com.melsalia.track.utils;

import android.app.Application;
import android.text.TextUtils;

import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.config.ConfigManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventJsonBuilder {

    public static JSONArray buildEventJson(List<TrackParams> trackParamsList, AppendParams appendParams) {
        JSONArray jsonArray = new JSONArray();
        try {
            // A null or empty list yields an empty array.
            if (trackParamsList != null && trackParamsList.size() > 0) {
                for (TrackParams trackParams : trackParamsList) {
                    JSONObject jsonObject = new JSONObject();
                    final Application application = ConfigManager.getInstance().getApplication();

                    // appendParams supplies the same device and network values to every event in
                    // the batch, while trackParams supplies per-event values. With org.json,
                    // putting a null value removes the key instead of storing null, so a getter
                    // returning null leaves that key out.
                    jsonObject.put("#distinct_id", appendParams.getDistinctId());
                    jsonObject.put("#account_id", trackParams.getAccountID());
                    jsonObject.put("#event_time", trackParams.getEventTime());
                    jsonObject.put("#zone_offset", trackParams.getZoneOffset());
                    jsonObject.put("#brand", appendParams.getBrand());
                    jsonObject.put("#manufacturer", appendParams.getManufacturer());
                    jsonObject.put("#model", appendParams.getModel());
                    // #os, #lib, #lib_method and #event_type are constants, identical for every
                    // event.
                    jsonObject.put("#os", 2);
                    jsonObject.put("#os_version", appendParams.getOsVersion());
                    jsonObject.put("#screen_height", appendParams.getScreenHeight());
                    jsonObject.put("#screen_width", appendParams.getScreenWidth());
                    jsonObject.put("#screen_orientation", appendParams.getScreenOrientation());
                    jsonObject.put("#carrier", appendParams.getCarrier());
                    jsonObject.put("#network_type", appendParams.getNetworkType());
                    jsonObject.put("#system_language", appendParams.getSystemLanguage());
                    jsonObject.put("#imei", appendParams.getImei());
                    jsonObject.put("#android_id", appendParams.getAndroidId());
                    jsonObject.put("#is_emulator", appendParams.isEmulator());
                    jsonObject.put("#supported_abis", appendParams.getSupportedAbis());
                    // These AppInfo lookups run again for every event and fall back to empty
                    // strings when the package is not found.
                    jsonObject.put("#app_name", AppInfo.getAppName(application));
                    jsonObject.put("#app_version", AppInfo.getVersionName(application));
                    jsonObject.put("#bundle_id", AppInfo.getPackageName(application));

                    jsonObject.put("#game_name", ConfigManager.getInstance().getInitConfig().getGameName());
                    // The two optional SDK versions are added only when non-empty, so otherwise
                    // those keys are absent.
                    if (!TextUtils.isEmpty(ConfigManager.getInstance().getInitConfig().getJoySDKVersion()))
                        jsonObject.put("#joy_sdk_version", ConfigManager.getInstance().getInitConfig().getJoySDKVersion());
                    if (!TextUtils.isEmpty(ConfigManager.getInstance().getInitConfig().getChannelSDKVersion()))
                        jsonObject.put("#channel_sdk_version", ConfigManager.getInstance().getInitConfig().getChannelSDKVersion());
                    jsonObject.put("#lib", "android");
                    jsonObject.put("#lib_version", ConfigManager.getInstance().getSdkVersion());
                    jsonObject.put("#lib_method", 1);
                    jsonObject.put("#lib_detail", trackParams.getCodeWhere());
                    jsonObject.put("#event", trackParams.getEventName());
                    jsonObject.put("#event_type", "track");
                    // A project "demo" is sent as "demo-android".
                    jsonObject.put("#project", trackParams.getProject() + "-android");
                    jsonObject.put("#log_level", trackParams.getEventLevel());
                    jsonObject.put("#sub_event", trackParams.getSubEventName());
                    jsonObject.put("#sub_event_desc", trackParams.getSubEventDesc());
                    // Stored as a string, so a null event content throws here.
                    jsonObject.put("#event_content", trackParams.getEventContent().toString());
                    jsonObject.put("properties", trackParams.getEventProperties());
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole loop, not just the current event: events already added
            // stay in the returned array and the rest are dropped.
            e.printStackTrace();
        }
        return jsonArray;
    }

}
