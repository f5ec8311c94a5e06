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

    public static String decrypt(String str, String str2) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decode = Base64.decode(str);
        Cipher instance = Cipher.getInstance(transformation);
        instance.init(2, new SecretKeySpec(str2.getBytes("utf-8"), algorithm), new IvParameterSpec(str2.getBytes("utf-8")));
        // encrypt zero-fills up to whole blocks: drop that fill again
        return new String(instance.doFinal(decode)).replaceAll("\\u0000+$", "");
    }

    public static String encrypt(String str, String str2) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bArr;
        Cipher instance = Cipher.getInstance(transformation);
        int blockSize = instance.getBlockSize();
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        // NoPadding: zero-fill the input up to a whole number of blocks
        if (length % blockSize != 0) {
            length += blockSize - (length % blockSize);
            bArr = new byte[length];
        } else {
            bArr = new byte[length];
        }
        System.arraycopy(bytes, 0, bArr, 0, bytes.length);
        instance.init(1, new SecretKeySpec(str2.getBytes("utf-8"), algorithm), new IvParameterSpec(str2.getBytes("utf-8")));
        return Base64.encode(instance.doFinal(bArr));
    }

    public static String encryptWithDefaultKey(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(str, secretKey);
    }

    public static String decryptWithDefaultKey(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(str, secretKey);
    }
}
