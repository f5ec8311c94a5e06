/*
 * Reads a distribution channel name from whichever optional channel-reader library is bundled.
 * Each library's static getChannel(Context) is called through reflection, so the app still loads
 * when a library is absent. getChannel tries the readers in a fixed order and returns the first
 * non-empty result, or "" if none gives one.
 */
package com.melsalia.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 获取渠道号
 */
public class MediaCodeUtil {

    public static String getTencentChannel(Context context) {
        try {
            // Returns null on any failure: class absent, method missing, the call throwing, or a
            // result that is not a String. A channel that is found is logged at error level, with
            // no debug gate.
            Class clazz = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
            Method method = clazz.getDeclaredMethod("getChannel", Context.class);
            String channel = (String) method.invoke(null, context);
            LogUtil.e("MediaCodeUtil", "channelAction", "ActionSDK#channel = " + channel);
            return channel;
        } catch (Exception e) {
            // 未集成该SDK
        }
        return null;
    }

    public static String getKuaishouChannel(Context context) {
        try {
            // Same reflective lookup and null fallback as the first reader, against another
            // library's class.
            Class clazz = Class.forName("com.kwai.monitor.payload.TurboHelper");
            Method method = clazz.getDeclaredMethod("getChannel", Context.class);
            String channel = (String) method.invoke(null, context);
            LogUtil.e("MediaCodeUtil", "channelMonitor", "MonitorSDK#channel = " + channel);
            return channel;
        } catch (Exception e) {
            // 未集成该SDK
        }
        return null;
    }

    public static String getByteDanceChannel(Context context) {
        try {
            // Same reflective lookup and null fallback as the first reader, against a third
            // library's class.
            Class clazz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method method = clazz.getDeclaredMethod("getChannel", Context.class);
            String channel = (String) method.invoke(null, context);
            LogUtil.e("MediaCodeUtil", "channelRangers", "RangersSDK#channel = " + channel);
            return channel;
        } catch (Exception e) {
            // 未集成该SDK
        }
        return null;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a reader that returns empty text lets the
     * next one be tried.
     */
    public static String getChannel(Context context) {
        // 腾讯优先
        String tencentChannel = getTencentChannel(context);
        if (!TextUtils.isEmpty(tencentChannel)) {
            return tencentChannel;
        }

        // 其次字节
        String byteDanceChannel = getByteDanceChannel(context);
        if (!TextUtils.isEmpty(byteDanceChannel)) {
            return byteDanceChannel;
        }

        // 最后快手
        String kuaishouChannel = getKuaishouChannel(context);
        if (!TextUtils.isEmpty(kuaishouChannel)) {
            return kuaishouChannel;
        }

        return "";
    }
}
