package com.melsalia.mixsdk.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class EncryptUtils {
    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits, e.g. "abc" gives
     * "900150983cd24fb0d6963f7d28e17f72". A null text throws.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java runtime has MD5 and UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 读取加密的配置文件: each non-empty line is Base64 of AES text under the default key. Each line
     * is decrypted and trimmed, which also drops the zero fill of the NoPadding cipher. A line that
     * does not decrypt is skipped and logged, so one bad line does not cost the whole file. The
     * reader is closed.
     */
    public static ArrayList getDecryptedAesFileList(InputStreamReader reader) throws IOException {
        ArrayList result = new ArrayList();
        ArrayList lines = FileUtils.readLines(reader);
        for (Object line : lines) {
            try {
                result.add(AesCipher.decryptWithDefaultKey((String) line).trim());
            } catch (Exception e) {
                LogUtil.e("EncryptUtils", "getDecryptedAesFileList", "skipped a line that does not decrypt: " + e);
            }
        }
        return result;
    }
}
