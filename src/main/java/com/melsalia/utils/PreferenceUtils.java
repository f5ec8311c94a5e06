/*
 * Wraps one app-private SharedPreferences file behind a shared instance. instance(...) opens the
 * file once into a static field, and every getter and setter goes through that field, so it must
 * be loaded before any instance method runs. The device UID, media code, emulator flag and OAID go
 * through SdkShareUtils instead of this file. Two flags are read-once: reading returns the stored
 * value and resets it to false. Writes use apply(), which updates the in-memory copy at once and
 * saves to disk in the background.
 */
package com.melsalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsalia.constants.AFCommon;

/**
 * SharedPreferences工具类
 */
public class PreferenceUtils {

    /**
     * 此工具类支持的SharedPreferences保存文件名称
     */
    public static final String PREFERENCES_NAME = "melsalia_preferences";

    /**
     * 是否来自用户中心
     */
    public static final String KEY_IS_FROM_USER_CENTER = "IS_FROM_USER_CENTER";

    public static final String KEY_SHOW_PHONE = "SHOW_PHONE";
    public static final String KEY_IS_SHOW_FLOAT_VIEW = "is_show_float_view";

    // 自动登录
    public static final String KEY_CAN_AUTO_LOGIN = "can_auto_login";

    // 切换登录
    public static final String KEY_IS_SWITCH_LOGIN = "is_switch_login";

    /**
     * 新公告标志
     */
    public static final String KEY_HAS_NEWS = "melsalia_has_news";

    /**
     * 勾选协议标志
     */
    public static final String KEY_HAS_PROTOCOL = "melsalia_has_protocol";

    /**
     * Set lazily and never replaced once non-null, so a context passed to a later
     * instance(Context) call has no effect.
     */
    public static SharedPreferences preferences;

    public static PreferenceUtils sharedInstance = new PreferenceUtils();

    /**
     * If the file is not open yet, AFCommon.context is used to open it.
     */
    public static PreferenceUtils instance() {
        if (preferences != null) {
            return sharedInstance;
        } else {
            return instance(AFCommon.context);
        }
    }

    public static PreferenceUtils instance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return sharedInstance;
    }

    /**
     * The constructor is public, but all state is static, so every instance reads and writes the
     * same file.
     */
    public PreferenceUtils() {

    }

    /**
     * 保存boolean值
     *
     * @param name  名称
     * @param value 值
     */
    public void putBoolean(String name, Boolean value) {
        // The remove and the put are two apply() edits made in call order, so the key ends with
        // the new value.
        remove(name);
        preferences.edit().putBoolean(name, value).apply();
    }

    /**
     * 获取boolean值
     *
     * @param name         名称
     * @param defaultValue 默认值
     * @return boolean值
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        return preferences.getBoolean(name, defaultValue);
    }

    /**
     * 保存int值
     *
     * @param name  名称
     * @param value 值
     */
    public void putInt(String name, int value) {
        remove(name);
        preferences.edit().putInt(name, value).apply();
    }

    /**
     * 获取int值
     *
     * @param name         名称
     * @param defaultValue 默认值
     * @return int值
     */
    public int getInt(String name, int defaultValue) {
        return preferences.getInt(name, defaultValue);
    }

    /**
     * 保存long值
     *
     * @param name  名称
     * @param value 值
     */
    public void putLong(String name, long value) {
        remove(name);
        preferences.edit().putLong(name, value).apply();
    }

    /**
     * 获取long值
     *
     * @param name         名称
     * @param defaultValue 默认值
     * @return long值
     */
    public long getLong(String name, long defaultValue) {
        return preferences.getLong(name, defaultValue);
    }

    /**
     * 保存float值
     *
     * @param name  名称
     * @param value 值
     */
    public void putFloat(String name, float value) {
        remove(name);
        preferences.edit().putFloat(name, value).apply();
    }

    /**
     * 获取float值
     *
     * @param name         名称
     * @param defaultValue 默认值
     * @return float值
     */
    public float getFloat(String name, float defaultValue) {
        return preferences.getFloat(name, defaultValue);
    }

    /**
     * 保存字符串值
     *
     * @param name  名称
     * @param value 值
     */
    public void putString(String name, String value) {
        remove(name);
        preferences.edit().putString(name, value).apply();
    }

    /**
     * 获取字符串值
     *
     * @param name         名称
     * @param defaultValue 默认值
     * @return 字符串值
     */
    public String getString(String name, String defaultValue) {
        return preferences.getString(name, defaultValue);
    }

    /**
     * 移除保存数据
     *
     * @param name 名称
     */
    public void remove(String name) {
        preferences.edit().remove(name).apply();
    }

    public boolean getIsFromUserCenter() {
        // Read-once flag: after setIsFromUserCenter, the first read returns true and resets the
        // flag, and a second read returns false.
        boolean isFromUserCenter = preferences.getBoolean(KEY_IS_FROM_USER_CENTER, false);
        // 使用后清空
        preferences.edit().putBoolean(KEY_IS_FROM_USER_CENTER, false).apply();
        return isFromUserCenter;
    }

    public void setIsFromUserCenter() {
        preferences.edit().putBoolean(KEY_IS_FROM_USER_CENTER, true).apply();
    }

    public String getShowPhone() {
        String result = preferences.getString(KEY_SHOW_PHONE, "");
        return result;
    }

    public void setShowPhone(String phone) {
        preferences.edit().putString(KEY_SHOW_PHONE, phone).apply();
    }

    public boolean getIsShowFloatView() {
        return preferences.getBoolean(KEY_IS_SHOW_FLOAT_VIEW, false);
    }

    public void setIsShowFloatView(boolean isShow) {
        preferences.edit().putBoolean(KEY_IS_SHOW_FLOAT_VIEW, isShow).apply();
    }

    public boolean getIsSwitchLogin() {
        // Same read-once behaviour as getIsFromUserCenter, for the switch-login flag.
        boolean isSwitchLogin = preferences.getBoolean(KEY_IS_SWITCH_LOGIN, false);
        // 使用后清空
        preferences.edit().putBoolean(KEY_IS_SWITCH_LOGIN, false).apply();
        return isSwitchLogin;
    }

    public void setIsSwitchLogin() {
        preferences.edit().putBoolean(KEY_IS_SWITCH_LOGIN, true).apply();
    }

    /**
     * 获取新公告标志
     */
    public boolean getNewsFlag() {
        return preferences.getBoolean(KEY_HAS_NEWS, false);
    }

    /**
     * 设置新公告标志
     *
     * @param needShow 是否显示标志
     */
    public void setNewsFlag(boolean needShow) {
        preferences.edit().putBoolean(KEY_HAS_NEWS, needShow).apply();
    }

    /**
     * 获取deviceUID
     */
    public String getDeviceUID() {
        // Stored under "deviceUid" through SdkShareUtils. "" when unset, which makes
        // AFDeviceInfoUtil.getDeviceUID generate and store a new one.
        String deviceUid = SdkShareUtils.getShareData(AFCommon.context, "deviceUid", "");
        return deviceUid;
    }

    /**
     * 设置设备uid
     */
    public void setDeviceUID(String uid) {
        SdkShareUtils.putShareData(AFCommon.context, "deviceUid", uid);
    }

    /**
     * 获取外部渠道号
     */
    public String getMediaCode() {
        // "200000" is returned while no media code has been stored.
        String mediaCode = SdkShareUtils.getShareData(AFCommon.context, "mediaCode", "200000");
        return mediaCode;
    }

    /**
     * 设置外部渠道号
     */
    public void setMediaCode(String contents) {
        SdkShareUtils.putShareData(AFCommon.context, "mediaCode", contents);
    }

    /**
     * 获取是否是模拟器
     */
    public boolean getIsEmulator() {
        String value = SdkShareUtils.getShareData(AFCommon.context, "isEmulator", "unkown");
        // Only a stored "true", in any letter case, gives true; the "unkown" default and any other
        // text give false.
        return value.equalsIgnoreCase("true");
    }

    /**
     * 获取oaid
     */
    public String getOaid() {
        String value = SdkShareUtils.getShareData(AFCommon.context, "oaid", "");
        return value;
    }

    /**
     * 设置oaid
     */
    public void setOaid(String contents) {
        SdkShareUtils.putShareData(AFCommon.context, "oaid", contents);
    }

    /**
     * 获取是否勾选用户协议标志
     *
     * @param hasProtocol 默认值
     */
    public boolean getProtocolFlag(boolean hasProtocol) {
        // The caller's argument is the value returned when the flag has never been stored.
        return preferences.getBoolean(KEY_HAS_PROTOCOL, hasProtocol);
    }

    /**
     * 设置是否勾选用户协议标志
     *
     * @param hasProtocol 是否勾选
     */
    public void setProtocolFlag(boolean hasProtocol) {
        preferences.edit().putBoolean(KEY_HAS_PROTOCOL, hasProtocol).apply();
    }
}
