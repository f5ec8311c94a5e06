/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, and carries the ciphertext
 * as Base64. Both directions use the same fixed eight-byte IV. The key is the key string's bytes
 * in the platform default charset, so only the same key string decrypts what encrypt produced.
 */
package com.melsalia.mixsdk.utils;

import com.melsalia.track.utils.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    /**
     * Shared by encrypt and decrypt. Changing it makes all earlier ciphertext fail to decrypt
     * correctly.
     */
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    public static String decrypt(String text, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decode = Base64.decode(text);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        // doFinal strips the padding. A wrong key or damaged input usually fails here with
        // BadPaddingException. The plaintext bytes are read back with the default charset.
        return new String(cipher.doFinal(decode));
    }

    public static String encrypt(String text, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        // PKCS5 padding always adds 1 to 8 bytes before encryption. So 5 input bytes become 8
        // cipher bytes, and exactly 8 become 16, before Base64 encoding.
        return Base64.encode(cipher.doFinal(text.getBytes()));
    }
}
