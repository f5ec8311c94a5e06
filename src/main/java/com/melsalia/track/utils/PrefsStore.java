/*
 * Singleton over the "LogSDK" preferences file, opened from the ConfigManager application on the
 * first getInstance call; every instance method relies on that field having been set.
 */
package com.melsalia.track.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsalia.track.config.ConfigManager;

public class PrefsStore {

    private static PrefsStore instance = new PrefsStore();
    private static SharedPreferences prefs = null;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (prefs == null) {
            prefs = ConfigManager.getInstance().getApplication().getSharedPreferences("LogSDK", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public void putString(String key, String value) {
        remove(key);
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        remove(key);
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public String getDeviceUid(){
        // Reads through EncryptedPrefs, which uses the separate "sdk_share_preferences" file and
        // decrypts the value; an absent entry gives an empty string.
        return EncryptedPrefs.getSecureString(ConfigManager.getInstance().getApplication(), "deviceUid", "");
    }

}
