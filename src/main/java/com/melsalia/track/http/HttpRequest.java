package com.melsalia.track.http;

import android.text.TextUtils;

import com.melsalia.track.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    public static String post(String url, String data) throws Exception {

        // Null or empty URLs, or ones without the "http" prefix, are logged and answered with an
        // empty string rather than an exception.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            LogUtil.logError("HttpRequest", "post", "The URL is empty and cannot be requested.");
            return "";
        }

        LogUtil.logDebug("HttpRequest", "post", "url=" + url);
        LogUtil.logDebug("HttpRequest", "post", "data=" + data);

        String result = "";
        if (url.startsWith("http://")) {
            URL requestUrl = new URL(url);
            // Proxy.NO_PROXY makes the request go out directly, ignoring any system proxy.
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection(Proxy.NO_PROXY);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // 30 * 1000 ms gives 30 seconds each for connecting and for waiting on data.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            // 注意这里不是application/x-www-form-urlencoded
            connection.addRequestProperty("Content-Type", "text/plain; charset=utf-8");
            connection.addRequestProperty("accept", "application/json");
            try {
                connection.connect();

                // PrintWriter encodes the body with the platform default charset; the flush must
                // happen before the response is read.
                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                writer.write(data);
                writer.flush();

                // getInputStream throws for error status codes, for example FileNotFoundException
                // on 404, and that exception leaves this method.
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] array = new byte[1024];
                // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte reply
                // could arrive as 1024, 1024 and 452 bytes.
                while (true) {
                    int read = inputStream.read(array);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(array, 0, read);
                    outputStream.flush();
                }
                // Decoding once over all collected bytes keeps UTF-8 characters that straddle
                // chunk boundaries intact.
                result = outputStream.toString("utf-8");
                outputStream.close();
                inputStream.close();
                LogUtil.logDebug("HttpRequest", "post", "result=" + result);
                return result;
            } finally {
                // Runs on both the return path and any exception path.
                connection.disconnect();
            }
        } else {
            URL requestUrl = new URL(url);
            HttpsURLConnection connection = (HttpsURLConnection) requestUrl.openConnection(Proxy.NO_PROXY);
            // The socket factory is set on this connection only, not process-wide.
            connection.setSSLSocketFactory(new TlsSocketFactory());
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Content-Type", "text/plain; charset=utf-8");
            connection.addRequestProperty("accept", "application/json");
            try {
                connection.connect();

                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                writer.write(data);
                writer.flush();

                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] array = new byte[1024];
                while (true) {
                    int read = inputStream.read(array);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(array, 0, read);
                    outputStream.flush();
                }
                result = outputStream.toString("utf-8");
                outputStream.close();
                inputStream.close();
                LogUtil.logDebug("HttpRequest", "post", "result=" + result);
                return result;
            } finally {
                connection.disconnect();
            }
        }
    }
}
