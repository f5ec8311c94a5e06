/*
 * Holds the integration settings a game supplies before the SDK starts, and AFCommon.init reads
 * every instance getter into its static fields. Setters store values as given, with two
 * exceptions. Screen orientation coerces anything other than 0 or 1 to 0, and float location
 * ignores values outside 1..3. isAvailable reports whether appId and appKey are both non-empty.
 * The SDK version strings are static constants, reachable without an instance.
 */
package com.melsalia.constants;

import android.text.TextUtils;

public class AFConfig {
    /**
     * Public, and also returned by getSdkVersion; the version code is private and reachable only
     * through getSdkVersioncode.
     */
    public static final String SDK_VERSION = "4.5.2";
    private static final String SDK_VERSIONCODE = "240808";

    private boolean debug = false;

    private String appId;
    private String appKey;
    private String gameName;
    private int channel;

    private String subChannel;
    /**
     * Used as the sub-channel ID whenever setSubChannelId is never called.
     */
    private int subChannelId = 10020000;

    /**
     * 0 means landscape, matching AFCommon.isScreenLandscape.
     */
    private int screenOrientation = 0;

    private boolean separate = true;

    private boolean backPressedInvalid = false; //判断back键是否有效
    private boolean enableProtocolFirst = true; //协议接入，默认开启
    private boolean showSplash = true; //是否显示欢迎页
    private boolean enableFullscreen = true; //是否支持全面屏

    /**
     * These three values double as the inclusive bounds checked in setFloatViewLocation, so new
     * positions must stay between FLOAT_LEFT and FLOAT_HIDE.
     */
    public static final int FLOAT_LEFT = 1;
    public static final int FLOAT_RIGHT = 2;
    public static final int FLOAT_HIDE = 3;
    private int floatViewLocation = FLOAT_LEFT; //1左，2右，3隐藏

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getSdkVersioncode() {
        return SDK_VERSIONCODE;
    }

    /**
     * 判断配置是否有效
     *
     * @return true为有效, false为无效
     */
    public boolean isAvailable() {
        // A null or empty appId or appKey makes the config unavailable.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置是否调试模式, 默认为false
     *
     * @param debug true为调试模式, false为发布模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 设置应用ID
     *
     * @param appId 填入后台分配的应用ID, 不可为空
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 设置应用key
     *
     * @param appKey 填入后台分配的应用key, 不可为空
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * 设置分发渠道id
     *
     * @param channel 渠道id，由后台分配，默认为0
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * 设置游戏名称
     *
     * @param gameName 游戏名称
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    /**
     * 获取子渠道id
     *
     * @return 子渠道id, 默认为10020000
     */
    public int getSubChannelId() {
        return this.subChannelId;
    }

    /**
     * 设置子渠道id
     *
     * @param subChannelId 子渠道id
     */
    public void setSubChannelId(int subChannelId) {
        this.subChannelId = subChannelId;
    }

    /**
     * 获取屏幕方向
     *
     * @return 默认0横屏，1竖屏
     */
    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * 设置屏幕方向
     *
     * @param screenOrientation 0表示横屏, 1表示竖屏
     */
    public void setScreenOrientation(int screenOrientation) {
        // For example, 1 stores 1, while 2 or -1 both store 0, so the screen falls back to
        // landscape.
        this.screenOrientation = (screenOrientation == 0 || screenOrientation == 1) ? screenOrientation : 0;
    }

    /**
     * Defaults to true and is copied unchanged into AFCommon.isSeparate.
     */
    public boolean getSeparate() {
        return separate;
    }

    public void setSeparate(boolean separate) {
        this.separate = separate;
    }

    public boolean isBackPressedInvalid() {
        return backPressedInvalid;
    }

    /**
     * 设置back键无效
     */
    public void setBackPressedInValid() {
        // Takes no argument and can only switch the flag on; once set, it cannot be turned off on
        // the same instance.
        this.backPressedInvalid = true;
    }

    /**
     * 获取是否执行协议逻辑
     * @return 默认true
     */
    public boolean isEnableProtocolFirst() {
        // AFCommon.init uses this only as the fallback passed to the stored protocol flag, so a
        // value saved in preferences takes precedence.
        return enableProtocolFirst;
    }

    /**
     * 设置是否开启协议逻辑
     * @param enableProtocolFirst 设置协议启动方式
     */
    public void setEnableProtocolFirst(boolean enableProtocolFirst) {
        this.enableProtocolFirst = enableProtocolFirst;
    }

    /**
     * 获取是否显示欢迎页
     * @return 默认true
     */
    public boolean isShowSplash() {
        return showSplash;
    }

    /**
     * 设置是否显示欢迎页
     *
     * @param showSplash 是否显示欢迎页
     */
    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    /**
     * 获取是否支持全面屏
     * @return 默认true
     */
    public boolean isEnableFullscreen() {
        return enableFullscreen;
    }

    /**
     * 设置是否支持全面屏
     * @param enableFullscreen 是否支持全面屏
     */
    public void setEnableFullscreen(boolean enableFullscreen) {
        this.enableFullscreen = enableFullscreen;
    }

    /**
     * 获取悬浮球位置
     * @return 默认1
     */
    public int getFloatViewLocation() {
        return floatViewLocation;
    }

    /**
     * 设置悬浮球位置
     *
     * @param floatViewLocation 1左(默认)，2右，3隐藏
     */
    public void setFloatViewLocation(int floatViewLocation) {
        // Out-of-range input such as 0 or 4 is ignored silently, and the previous value stays,
        // initially FLOAT_LEFT.
        if (floatViewLocation >= FLOAT_LEFT && floatViewLocation <= FLOAT_HIDE) {
            this.floatViewLocation = floatViewLocation;
        }
    }
}
