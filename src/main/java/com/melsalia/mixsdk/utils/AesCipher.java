package com.melsalia.mixsdk.utils;

import com.melsalia.track.utils.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static String algorithm = "AES";
    private static String transformation = "AES/CBC/NoPadding";
    private static String secretKey = "YOUR_AES_KEY_16B";

    public static String decrypt(String text, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decode = Base64.decode(text);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), algorithm), new IvParameterSpec(key.getBytes("utf-8")));
        // encrypt zero-fills up to whole blocks: drop that fill again
        return new String(cipher.doFinal(decode)).replaceAll("\\u0000+$", "");
    }

    public static String encrypt(String text, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] padded;
        Cipher cipher = Cipher.getInstance(transformation);
        int blockSize = cipher.getBlockSize();
        byte[] bytes = text.getBytes();
        int length = bytes.length;
        // NoPadding: zero-fill the input up to a whole number of blocks
        if (length % blockSize != 0) {
            length += blockSize - (length % blockSize);
            padded = new byte[length];
        } else {
            padded = new byte[length];
        }
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), algorithm), new IvParameterSpec(key.getBytes("utf-8")));
        return Base64.encode(cipher.doFinal(padded));
    }

    public static String encryptWithDefaultKey(String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(text, secretKey);
    }

    public static String decryptWithDefaultKey(String text) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(text, secretKey);
    }
}
