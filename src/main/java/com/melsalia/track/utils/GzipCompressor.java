/*
 * Gzips a string's default-charset bytes and returns them as Base64 text; null or empty input, or
 * any failure, returns the input unchanged.
 */
package com.melsalia.track.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {
    public static String compress(String text){
        if (text == null || text.length() <= 0) return text;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes());
            // Closing first writes the gzip trailer, so toByteArray sees a complete stream.
            gzip.close();

            byte[] compressed = out.toByteArray();
            out.flush();
            out.close();
            return Base64.encode(compressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
