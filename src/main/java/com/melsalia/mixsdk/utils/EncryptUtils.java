package com.melsalia.mixsdk.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import com.melsalia.utils.crypto.MD5;

public class EncryptUtils {
    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits, e.g. "abc" gives
     * "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String md5(String text) {
        return MD5.encode(text);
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
