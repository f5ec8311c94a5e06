package com.melsalia.mixsdk.utils;

import com.melsalia.utils.http.SyncHttp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP posts for the mix server calls; run them off the main thread. Both return null on
 * any failure (bad url, network error, error status) instead of throwing, so callers treat a null
 * or empty answer as "server not reached".
 */
public class JoyHttpUtils {
    private static final int TIMEOUT_MS = 30000;

    /**
     * Form POST (application/x-www-form-urlencoded, values URL-encoded as UTF-8), handed on to
     * SyncHttp. Returns the response body read as UTF-8.
     */
    public String httpPostByConnect(String url, Map<String, String> params) {
        try {
            HashMap<String, String> body = new HashMap<>();
            if (params != null) {
                body.putAll(params);
            }
            // SyncHttp cuts the trailing "&" of the query string, so it needs at least one pair.
            if (body.isEmpty()) {
                LogUtil.w("JoyHttpUtils", "httpPostByConnect", "no parameters, url=" + url);
                return null;
            }
            return new SyncHttp().httpPostByConnect(url, body);
        } catch (Exception e) {
            LogUtil.w("JoyHttpUtils", "httpPostByConnect", "url=" + url + " failed: " + e);
            return null;
        }
    }

    /**
     * POST of a JSON text (application/json; charset=utf-8). Returns the response body read as
     * UTF-8, or null unless the status is 2xx.
     */
    public String httpPost(String url, String jsonBody) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");

            OutputStream out = conn.getOutputStream();
            out.write((jsonBody == null ? "" : jsonBody).getBytes("UTF-8"));
            out.flush();
            out.close();

            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                LogUtil.w("JoyHttpUtils", "httpPost", "url=" + url + " status=" + status);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = in.read(buffer)) != -1) {
                baos.write(buffer, 0, readLen);
            }
            in.close();
            return baos.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.w("JoyHttpUtils", "httpPost", "url=" + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
