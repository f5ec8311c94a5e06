package com.melsalia.utils.crypto;

import android.text.TextUtils;

import com.melsalia.mixsdk.utils.DesCipher;
import com.melsalia.utils.SdkShareUtils;

/**
 * Decrypts values the server sends encrypted, such as clientATAuthKey. The cipher is DesCipher's
 * (DES/CBC/PKCS5, IV 1..8, Base64 text). DES takes an 8-byte key, so a longer or shorter key is
 * first cut or padded with '_' to 8 characters, the same way SdkShareUtils.padCryptoKey does:
 * the domain "qa.gamevendor.example" becomes the key "qa.gamev".
 */
public class CipherHelper {

    /**
     * Returns "" for null or empty text and whenever decryption fails (not Base64, wrong key, bad
     * padding, no key), so callers can test the result with TextUtils.isEmpty alone.
     */
    public static String decrypt(String text, String key) {
        if (TextUtils.isEmpty(text) || key == null) {
            return "";
        }
        try {
            return DesCipher.decrypt(text, SdkShareUtils.padCryptoKey(key));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
