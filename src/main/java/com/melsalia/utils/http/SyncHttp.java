/*
 * Sends synchronous requests on the calling thread: a GET that decodes an image, and form-encoded
 * POSTs that return the response body as UTF-8 text. httpPostByConnectWithUniqueId and
 * httpPostByConnectAddCommonData add a commonData field to the caller's map. httpPostByConnect
 * then encodes the map with buildQueryString, and postBody writes it and reads the reply. The only
 * state read is shared static data: the app id and channel in AFCommon and the proxy port from
 * AFDeviceInfoUtil.
 */
package com.melsalia.utils.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsalia.constants.AFCommon;
import com.melsalia.track.http.TlsSocketFactory;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * @Description: 用于保存同步Http请求方法
 */
public class SyncHttp {
	/**
	 * Connect and read timeout in milliseconds for both postBody branches, while downloadBitmap
	 * sets only a 10000 ms connect timeout and no read timeout.
	 */
	public static final int TIMEOUT_MS = 30000;
	
	/** 同步下载图片 */
	public Bitmap downloadBitmap(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod("GET");
		con.setConnectTimeout(10000);
		try {
			// Any status but 200 yields null instead of an exception, and so does a 200 body that
			// BitmapFactory cannot decode.
			if (con.getResponseCode() == 200) {
				try (InputStream is = con.getInputStream()) {
					return BitmapFactory.decodeStream(is);
				}
			}
			return null;
		} finally {
			// Runs on every path, including exceptions, after try-with-resources has closed the
			// stream.
			con.disconnect();
		}
	}
	
	public String postBody(String url, String body) throws Exception {
		// 值为15166时使用默认代理设置，否则直连
		int mProxy = AFDeviceInfoUtil.getProxyPort();
		// The branch is chosen by this prefix alone, so any other URL goes to the HTTPS branch,
		// where the cast throws ClassCastException if the connection is not an HttpsURLConnection.
		if (url.startsWith("http://")) {
			HttpURLConnection uc;
			URL urlServer = new URL(url);
			if (mProxy == 15166) {
				uc = (HttpURLConnection) urlServer.openConnection();
			} else {
				uc = (HttpURLConnection) urlServer.openConnection(Proxy.NO_PROXY);
			}
			
			uc.setRequestMethod("POST");
			uc.setDoOutput(true);
			uc.setDoInput(true);
			uc.setConnectTimeout(TIMEOUT_MS);
			uc.setReadTimeout(TIMEOUT_MS);
			// The body is written exactly as given, so it must already be form-encoded.
			uc.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			uc.addRequestProperty("accept", "application/json");
			uc.addRequestProperty("X-JoySDK-AppID", AFCommon.appId);
			uc.addRequestProperty("X-JoySDK-ChannelID", String.valueOf(AFCommon.channel));
			
			try {
				// This PrintWriter encodes with the platform default charset, not the utf-8 named
				// in the header, while buildQueryString URL-encodes values but not keys.
				java.io.PrintWriter out = new java.io.PrintWriter(uc.getOutputStream());
				out.write(body);
				out.flush();
				// Closing the output finishes the request. getInputStream then throws IOException
				// for 4xx and 5xx statuses, so callers get an exception instead of the error body.
				out.close();
			
				BufferedInputStream bis = new BufferedInputStream(uc.getInputStream());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int readLen;
				while ((readLen = bis.read(buffer)) != -1) {
					baos.write(buffer, 0, readLen);
					baos.flush();
				}
				// All bytes are decoded at once, so a multi-byte UTF-8 character split across two
				// 1024-byte reads stays intact.
				String result = baos.toString("utf-8");
				baos.close();
				// If a read throws, these closes are skipped, but the finally still disconnects.
				bis.close();
				return result;
			} finally {
				uc.disconnect();
			}
		} else {
			HttpsURLConnection uc;
			URL urlServer = new URL(url);
			if (mProxy == 15166) {
				uc = (HttpsURLConnection) urlServer.openConnection();
			} else {
				uc = (HttpsURLConnection) urlServer.openConnection(Proxy.NO_PROXY);
			}
			// Each HTTPS post creates a new TlsSocketFactory.
			uc.setSSLSocketFactory(new TlsSocketFactory());
			uc.setDoOutput(true);
			uc.setDoInput(true);
			uc.setUseCaches(false);
			
			uc.setConnectTimeout(TIMEOUT_MS);
			uc.setReadTimeout(TIMEOUT_MS);
			uc.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			uc.addRequestProperty("accept", "application/json");
			uc.addRequestProperty("X-JoySDK-AppID", AFCommon.appId);
			uc.addRequestProperty("X-JoySDK-ChannelID", String.valueOf(AFCommon.channel));
			uc.setRequestMethod("POST");
			
			try {
				java.io.PrintWriter out = new java.io.PrintWriter(uc.getOutputStream());
				out.write(body);
				out.flush();
				out.close();
			
				BufferedInputStream bis = new BufferedInputStream(uc.getInputStream());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int readLen;
				while ((readLen = bis.read(buffer)) != -1) {
					baos.write(buffer, 0, readLen);
					baos.flush();
				}
				String result = baos.toString("utf-8");
				baos.close();
				bis.close();
				return result;
			} finally {
				uc.disconnect();
			}
		}
		
	}

	/**
	 * Joins key=value pairs with "&" and strips the trailing "&". A null value becomes empty, so
	 * {a="x y", b=null} gives "a=x+y&b=" in HashMap iteration order. An empty map makes the
	 * substring end -1, which throws StringIndexOutOfBoundsException.
	 */
	public static String buildQueryString(HashMap<String, String> pairs) throws UnsupportedEncodingException {
		StringBuffer qs = new StringBuffer();
		for (String key : pairs.keySet()) {
			String encodedValue = pairs.get(key);
			if (encodedValue != null) {
				encodedValue = URLEncoder.encode(encodedValue, "UTF-8");
			} else {
				encodedValue = "";
			}
			qs.append(key).append("=").append(encodedValue).append("&");
		}
		String result = qs.toString();
		return result.substring(0, result.length() - 1);
	}

	/**
	 * 拼接uniqueId和commonData后发送http请求
	 */
	public String httpPostByConnectWithUniqueId(String url, String uniqueId, HashMap<String, String> bodys) throws Exception {
		// Writes into the caller's map, replacing any earlier commonData entry, and the entry is
		// still there after the call.
		bodys.put("commonData", CommonData.buildCommonDataWithUniqueId(uniqueId));
		return httpPostByConnect(url, bodys);
	}
	
	public String httpPostByConnect(String urlServer, HashMap<String, String> bodys) throws Exception {
		String postBody = buildQueryString(bodys);
		String result = postBody(urlServer, postBody);
		// Logs the whole map, commonData included, only after postBody returns, so a failed
		// request is not logged here.
		LogUtil.debug_d("SyncHttp", "httpPostByConnect", "url=" + urlServer + "\n" + "map=" + bodys + "\n" + "result=" + result);
		return result;
	}
	
	/**
	 * 拼接commonData后发送http请求
	 */
	public String httpPostByConnectAddCommonData(String urlServer, HashMap<String, String> bodys) throws Exception {
		// Same as the uniqueId variant, but the commonData sent has no uniqueID key.
		bodys.put("commonData", CommonData.buildCommonData());
		return httpPostByConnect(urlServer, bodys);
	}
}
