/*
 * Singleton access to one private SharedPreferences file, plus a few values kept in SdkShareUtils
 * storage instead. instance(Context) opens the file on its first call, and every call returns the
 * same object, so an instance call must run before any get or put. The typed put methods remove
 * the key and then write it, and getIsEmulator turns the stored text into a three-way code.
 */
package com.melsalia.mixsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.utils.SdkShareUtils;

public class PreferenceUtils {

    private static final String PREFERENCES_NAME = "melsalia_mixsdk_preferences";
    private static final String ANDROID_REVIEW_KEY = "enableAndroidReview";

    private static PreferenceUtils INSTANCE = new PreferenceUtils();
    /**
     * Shared by the single INSTANCE and set only once, so the Context passed to later instance
     * calls is ignored.
     */
    private static SharedPreferences preferences;

    public static PreferenceUtils instance(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return INSTANCE;
    }

    public static PreferenceUtils instance() {
        // Uses JoySDK's Application, so JoySDK must already hold it.
        return instance(JoySDK.getInstance().getApplication());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Device IDs, oaid, media code and emulator state live in SdkShareUtils storage, not in this
     * preferences file.
     */
    public String getDeviceUID() {
        return SdkShareUtils.getShareData(JoySDK.getInstance().getApplication(), "deviceUid", "");
    }

    public String getDeviceUIDRandom(){
        return SdkShareUtils.getShareData(JoySDK.getInstance().getApplication(), "deviceUidRandom", "");
    }

    public int getEnableAndroidReview() {
        // -1 means the flag was never stored.
        return getInt(ANDROID_REVIEW_KEY, -1);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public int getIsEmulator() {
        String isEmulator = SdkShareUtils.getShareData(JoySDK.getInstance().getApplication(), "isEmulator", "unkown");
        // Maps the stored text to 0 when never set ("unkown"), to 1 for "true", and to 2 for
        // anything else, such as the "false" written by setIsEmulator(false).
        if (isEmulator.equalsIgnoreCase("unkown"))
            return 0;
        else if (isEmulator.equalsIgnoreCase("true"))
            return 1;
        else
            return 2;
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getMediaCode() {
        return SdkShareUtils.getShareData(JoySDK.getInstance().getApplication(), "mediaCode", "");
    }

    public String getOaid() {
        return SdkShareUtils.getShareData(JoySDK.getInstance().getApplication(), "oaid", "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }


    public void putBoolean(String key, Boolean value) {
        // The remove and the put are two apply calls on separate editors, applied in that order,
        // so the key ends up holding the new value.
        remove(key);
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        remove(key);
        preferences.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        remove(key);
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        remove(key);
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        remove(key);
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void setDeviceUID(String deviceUID) {
        SdkShareUtils.putShareData(JoySDK.getInstance().getApplication(), "deviceUid", deviceUID);
    }

    public void setDeviceUIDRandom(String deviceUIDRandom){
        SdkShareUtils.putShareData(JoySDK.getInstance().getApplication(), "deviceUidRandom", deviceUIDRandom);
    }

    public void setEnableAndroidReview(int value) {
        // Stored in the preferences file through putInt, unlike the values kept in SdkShareUtils
        // storage.
        putInt(ANDROID_REVIEW_KEY, value);
    }

    public void setIsEmulator(boolean isEmulator) {
        // Written as "true" or "false", which getIsEmulator reads back as 1 or 2.
        SdkShareUtils.putShareData(JoySDK.getInstance().getApplication(), "isEmulator", String.valueOf(isEmulator));

    }

    public void setMediaCode(String mediaCode) {
        SdkShareUtils.putShareData(JoySDK.getInstance().getApplication(), "mediaCode", mediaCode);
    }

    public void setOaid(String oaid) {
        SdkShareUtils.putShareData(JoySDK.getInstance().getApplication(), "oaid", oaid);
    }

    private PreferenceUtils() {
    }
}
