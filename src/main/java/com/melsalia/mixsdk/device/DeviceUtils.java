/*
 * Helpers for device reporting. They keep a persisted flag recording that an OAID lookup was
 * attempted, look up the media code by reflection on channel 1002 only, and choose the production
 * or QA device endpoint from the SDK debug flag.
 */
package com.melsalia.mixsdk.device;

import android.content.Context;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.utils.LogUtil;
import com.melsalia.mixsdk.utils.PreferenceUtils;

import java.lang.reflect.Method;

public class DeviceUtils {

    public static boolean hadGetOaid() {
        return PreferenceUtils.instance().getBoolean("hadGetOaid", false);
    }

    public static void setGetOaid() {

        PreferenceUtils.instance().putBoolean("hadGetOaid", true);
    }

    /**
     * 从不同sdk下去获取其中的媒体Code
     */
    public static String getMediaCodeFromSDK() {

        // Other channels get null, so the caller falls back to the SDK params.
        if (JoySDK.getInstance().getCurrChannel() != 1002) {
            return null;
        }

        String channel = null;

        // Calls the static MediaCodeUtil.getChannel(Context) by reflection. A missing class or
        // method, a failed call or a non-String result all yield null.
        try {

            Class<?> cls = Class.forName("com.melsalia.utils.MediaCodeUtil");
            Method method = cls.getDeclaredMethod("getChannel", Context.class);
            channel = (String) method.invoke(null, JoySDK.getInstance().getContext());
            LogUtil.e("DeviceUtils", "getMediaCodeFromSDK", "MediaCodeUtil#channel = "+channel);
        }catch (Exception e){
            return null;
        }

        return channel;
    }

    public static String getDeviceUrl() {
        if (!JoySDK.getInstance().isDebug()) {

            return "https://ads-api.gameservice.example/ad/device";

        } else {

            return "https://ads-api-qa.gameservice.example/ad/device";
        }
    }

}
