/*
 * Decrypts Base64 text with DES in CBC mode and PKCS5 padding, using the caller's key string bytes
 * and a class-wide IV, and builds the result with the platform default charset.
 */
package com.melsalia.track.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private static byte[] iv = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

    public static String decrypt(String content, String key) throws Exception {
        byte[] encryptedContent = Base64.decode(content);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decryptedText = cipher.doFinal(encryptedContent);
        return new String(decryptedText);
    }
}
