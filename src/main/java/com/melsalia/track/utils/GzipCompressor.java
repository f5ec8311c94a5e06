package com.melsalia.track.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {
    public static String compress(String str){
        if (str == null || str.length() <= 0) return str;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            gzip.close();

            byte[] compressed = out.toByteArray();
            out.flush();
            out.close();
            return Base64.encode(compressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
