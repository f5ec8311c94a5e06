/*
 * Reads back values kept encrypted in the "sdk_share_preferences" file, decrypting only keys on a
 * fixed list and using each key's own name, fitted to eight characters, as the DES key.
 */
package com.melsalia.track.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class EncryptedPrefs {

    private static final String[] secureKeys = {"deviceUid", "oaid", "mediaCode", "isEmulator"};

    public static boolean isSecureKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (String secureKey : secureKeys) {
                if (secureKey.equals(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Pads short names with underscores or cuts long ones to eight characters: "oaid" becomes
     * "oaid____" and "mediaCode" becomes "mediaCod".
     */
    private static String padKey(String key) {
        String padKey = key;
        if (padKey.length() < 8) {
            for (short i = 0; i < 8 - key.length(); i++) {
                padKey = padKey + "_";
            }
        } else {
            padKey = padKey.substring(0, 8);
        }
        return padKey;
    }

    /**
     * 解密字符串取得 String 值
     *
     * @param key      索引
     * @param defValue 预设值
     * @return String
     */
    public static String getSecureString(Context context, String key, String defValue) {
        String decoded = defValue;
        if (context == null) {
            return decoded;
        }

        // Keys outside the list return defValue without touching the preferences file.
        if (isSecureKey(key)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sdk_share_preferences", Context.MODE_PRIVATE);

            decoded = sharedPreferences.getString(key, defValue);
            // A missing entry, or one equal to defValue, is returned as defValue without
            // attempting decryption.
            if (decoded == null || decoded.equals(defValue)) {
                decoded = defValue;
                return decoded;
            }

            try {
                String secureKey = padKey(key);
                decoded = DesCipher.decrypt(decoded, secureKey);
            } catch (Exception e) {
            }

        }
        return decoded;
    }
}
