package com.melsalia.utils.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * MD5 digests as 32 lowercase hex characters, for passwords and request signatures.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Digest of the UTF-8 bytes; null is taken as "". For example encode("") gives
     * "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String encode(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime has MD5, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Request signature: the values joined in ascending key order with no separators, then the
     * appKey, and the MD5 of that. A null value counts as "", as the form body sends it ("key="),
     * and a "signature" entry already in the map is left out. For example {appID=7,
     * channelID=12, timestamp=1700000000} and appKey "k" sign md5("7121700000000k").
     */
    public static String ascendEncode(HashMap<String, String> params, String appKey) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if ("signature".equals(key)) {
                    continue;
                }
                String value = params.get(key);
                if (value != null) {
                    builder.append(value);
                }
            }
        }
        if (appKey != null) {
            builder.append(appKey);
        }
        return encode(builder.toString());
    }
}
