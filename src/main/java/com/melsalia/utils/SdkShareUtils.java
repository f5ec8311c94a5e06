/*
 * Stores a fixed set of device values in a private SharedPreferences file, encrypted with
 * DesCipher under a key derived from each entry's name. putShareData writes an entry only once,
 * and getShareData decrypts it. getShareData returns the given default for keys outside
 * ENCRYPTED_KEYS or when nothing is stored.
 */
package com.melsalia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melsalia.mixsdk.utils.DesCipher;

public class SdkShareUtils
{
    public static final String PREFS_NAME = "sdk_share_preferences";
    /**
     * Only these names are stored or read back; getShareData returns the default for any other
     * name, and putShareData ignores it.
     */
    public static final String[] ENCRYPTED_KEYS = {"deviceUid", "deviceUidRandom", "oaid", "mediaCode", "isEmulator"};

    public static String getShareData(Context context, String deviceUid, String value)
    {
        if(context == null || !isShareKey(deviceUid))
        {
            return value;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String result = sharedPreferences.getString(deviceUid, value);
        // When nothing is stored, or the stored value equals the default, the default is returned
        // without decrypting.
        if(result != null && !result.equals(value))
        {
            try
            {
                return DesCipher.decrypt(result, padCryptoKey(deviceUid));
            }
            catch(Exception e)
            {
                // A value that fails to decrypt is returned as stored, which covers entries
                // putShareData saved in plain text after encryption failed.
                return result;
            }
        }
        return value;
    }

    public static void putShareData(Context context, String deviceUid, String value)
    {
        if(context == null || TextUtils.isEmpty(value) || !isShareKey(deviceUid))
        {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // The first stored value wins, and later calls with different values leave it unchanged.
        if(!sharedPreferences.contains(deviceUid))
        {
            try
            {
                String newValue = DesCipher.encrypt(value, padCryptoKey(deviceUid));
                sharedPreferences.edit().putString(deviceUid, newValue).apply();
                LogUtil.d("SdkShareUtils", "putShareData", "name=" + deviceUid);
            }
            catch(Exception e)
            {
                sharedPreferences.edit().putString(deviceUid, value).apply();
            }
        }
    }

    public static boolean isShareKey(String name)
    {
        if(TextUtils.isEmpty(name))
        {
            return false;
        }

        for(String key : ENCRYPTED_KEYS)
        {
            if(key.equals(name))
            {
                return true;
            }
        }

        return false;
    }

    // Truncates or pads the key name with '_' to an 8-character crypto key.
    public static String padCryptoKey(String key)
    {
        final int keyMaxLength = 8;
        // Example: "oaid" becomes "oaid____", while "deviceUid" and "deviceUidRandom" both become
        // "deviceUi". key must not be null; the callers here check it through isShareKey first.
        if(key.length() >= keyMaxLength)
        {
            return key.substring(0, keyMaxLength);
        }

        String retKey = key;
        for(int i = 0; i < keyMaxLength - key.length(); ++i)
            retKey += "_";

        return retKey;
    }
}
