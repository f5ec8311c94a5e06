package com.melsalia.track.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static String algorithm = "AES";
    private static String transformation = "AES/CBC/NoPadding";
    private static String key = "YOUR_AES_KEY_16B";

    public static String encrypt(String content) throws Exception {
        return encryptWithKey(content, key);
    }

    public static String decrypt(String content) throws Exception {
        return decryptWithKey(content, key);
    }

    public static String encryptWithKey(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        int blockSize = cipher.getBlockSize();
        byte[] datasource = content.getBytes();

        int plaintextLength = datasource.length;

        // zero-pad up to a full block, since the cipher uses no padding
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }

        byte[] plaintext = new byte[plaintextLength];

        System.arraycopy(datasource, 0, plaintext, 0, datasource.length);

        SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("utf-8"), algorithm);
        IvParameterSpec ivspec = new IvParameterSpec(key.getBytes("utf-8"));

        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
        return Base64.encode(cipher.doFinal(plaintext));
    }

    public static String decryptWithKey(String content, String key) throws Exception {

        byte[] encryptedContent = Base64.decode(content);
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec keyspec = new SecretKeySpec(key.getBytes("utf-8"), algorithm);
        IvParameterSpec ivspec = new IvParameterSpec(key.getBytes("utf-8"));
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        byte[] decryptedText = cipher.doFinal(encryptedContent);
        // strip the zero padding that encryptWithKey added
        return new String(decryptedText).replaceAll("\\u0000+$", "");
    }
}
