/*
 * Builds one upload request for a batch of tracked events: the app, channel and sub-channel IDs
 * from the init config plus the event JSON go into one body, which is gzip-compressed, posted with
 * HttpRequest.post, and the JSON reply is parsed into an HttpResult. Any exception inside that
 * sequence is turned by handleException into a code and message on the same result, so the caller
 * gets a result object instead of an exception. One eagerly created instance is shared and holds
 * no state.
 */
package com.melsalia.track.http;

import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.HttpResult;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.config.ConfigManager;
import com.melsalia.track.utils.EventJsonBuilder;
import com.melsalia.track.utils.GzipCompressor;
import com.melsalia.track.utils.LogUtil;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiImpl {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static HttpApiImpl instance = new HttpApiImpl();

    public static HttpApiImpl getInstance() {
        return instance;
    }

    public HttpResult logByUrl(String url, List<TrackParams> logParams, AppendParams appendParams) {

        // Created before the try so the catch block can record the failure on it.
        HttpResult logResult = new HttpResult(url, logParams);
        try {
            JSONObject body = new JSONObject();
            body.put("#app_id", ConfigManager.getInstance().getInitConfig().getAppID());
            body.put("#channel_id", ConfigManager.getInstance().getInitConfig().getChannelID());
            body.put("#sub_channel_id", ConfigManager.getInstance().getInitConfig().getSubChannelID());
            body.put("data", EventJsonBuilder.buildEventJson(logParams, appendParams));
            LogUtil.logDebug("HttpApiImpl",  "logByUrl", "rawData=" + body.toString());
            // Only the compressed text is sent; the readable JSON appears only in the debug log
            // above.
            String dataStr = GzipCompressor.compress(body.toString());
            String response = HttpRequest.post(logResult.getUrl(), dataStr);
            // An empty reply, as HttpRequest.post returns for a rejected URL, makes the JSONObject
            // constructor throw JSONException, which ends up as code 5.
            HttpResult.parse(logResult, new JSONObject(response));

        } catch (Exception e) {
            e.printStackTrace();
            // 处理网络异常
            handleException(logResult, e);
            return logResult;
        }

        return logResult;
    }



    /**
     * Maps exceptions to codes: 3 for timeouts and unrecognised exceptions, 4 for host, connection
     * and certificate problems, 5 for unparsable JSON, 6 for FileNotFoundException and 7 for
     * ProtocolException; for example a plain IOException falls to code 3 with its text appended to
     * the message.
     */
    public static void handleException(HttpResult logResult, Exception e) {

        if (e instanceof SocketTimeoutException) {
            logResult.setCode(3);
            logResult.setMessage("连接超时");
        } else if (e instanceof UnknownHostException) {
            logResult.setCode(4);
            logResult.setMessage("网络异常");
        } else if (e instanceof ConnectException) {
            logResult.setCode(4);
            logResult.setMessage("网络异常");
        } else if (e instanceof SSLPeerUnverifiedException) {
            logResult.setCode(4);
            logResult.setMessage("访问出错，请正确设置本机系统日期时间后重试！");
        } else if (e instanceof JSONException) {
            logResult.setCode(5);
            logResult.setMessage("服务器返回json异常");
        } else if (e instanceof FileNotFoundException) {
            logResult.setCode(6);
            logResult.setMessage("系统异常6");
        } else if (e instanceof ProtocolException) {
            logResult.setCode(7);
            logResult.setMessage("系统异常7");
        } else {
            logResult.setCode(3);
            logResult.setMessage("未知异常\n" + e.toString());
        }

        e.printStackTrace();
    }


}
