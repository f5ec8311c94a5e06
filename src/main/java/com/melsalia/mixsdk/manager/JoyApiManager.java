/*
 * Lazily created singleton for calls to the SDK server. getToken posts a signed login-verification
 * request on the calling thread and turns the reply into a JoyToken. reportRole and loadConfig
 * hand RoleReportTask and ConfigFetchTask to runInBackground, which starts a new RunnableThread
 * for each call.
 */
package com.melsalia.mixsdk.manager;

import android.text.TextUtils;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Config;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.DeviceInfo;
import com.melsalia.mixsdk.utils.EncryptUtils;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.utils.RunnableThread;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JoyApiManager {
    private static JoyApiManager instance;

    private JoyApiManager() {
    }

    public static JoyApiManager getInstance() {
        if (instance == null) {
            instance = new JoyApiManager();
        }
        return instance;
    }

    public void reportRole(UserExtraData data) {
        runInBackground(new RoleReportTask(this, data));
    }

    /**
     * Each call starts its own thread with no pool or queue, so tasks may finish in any order.
     */
    public void runInBackground(Runnable target) {
        new RunnableThread(target).start();
    }

    public JoyToken getToken(String extension) {
        // Built from NET_SERVER_ERROR; success is set true only below, so an empty reply returns
        // this token as it stands.
        JoyToken joyToken = new JoyToken(Constants.NET_SERVER_ERROR);
        try {
            Map<String, String> parameters = new HashMap<>();
            String appID = String.valueOf(JoySDK.getInstance().getAppID());
            String currChannel = String.valueOf(JoySDK.getInstance().getCurrChannel());
            // MD5 of appID, channel, extension and app key joined with no separator; the
            // sub-channel is sent but not signed.
            String beforeSign = appID + currChannel + extension + JoySDK.getInstance().getAppKey();
            String signature = EncryptUtils.md5(beforeSign);
            parameters.put("action", "getToken");
            parameters.put("appID", String.valueOf(JoySDK.getInstance().getAppID()));
            parameters.put("channelID", String.valueOf(JoySDK.getInstance().getCurrChannel()));
            parameters.put("subChannelID", String.valueOf(JoySDK.getInstance().getCurrChannelSub()));
            parameters.put("extension", extension);
            parameters.put("signature", signature);
            parameters.put("sdkVersion", Config.version_name);
            parameters.put("osType", Constants.ANDROID);
            parameters.put("platformTag", "exampleplatform");
            parameters.put("commonData", DeviceInfo.buildUniqueParamsJson(JoySDK.getInstance().getContext(), Constants.loginUniqueID));
            String back = new JoyHttpUtils().httpPostByConnect(JoySDK.getInstance().getAuthURL(), parameters);
            // code and msg are copied for any parseable reply, so callers get the server's reason
            // even when result is not 1.
            if (!TextUtils.isEmpty(back)) {
                JSONObject json = new JSONObject(back);
                joyToken.setCode(json.optInt("code"));
                joyToken.setErrorMsg(json.optString("msg"));
                // getInt throws if result is missing or not numeric, which lands in the catch and
                // replaces msg with NET_JSON_EXCEPTION.
                if (json.getInt("result") == 1) {
                    // optJSONObject gives null when data is absent, and the next line then throws
                    // into the catch.
                    JSONObject dataObject = json.optJSONObject("data");
                    joyToken.setSdkUserId(dataObject.optString("sdkUid"));
                    joyToken.setUserId(dataObject.optInt("uid"));
                    joyToken.setUserName(dataObject.optString("username"));
                    // Only an is_adult of 1 marks an adult; any other value or a missing key reads
                    // as not adult, which AddictionListener treats as under age.
                    joyToken.setIsAdult(dataObject.optInt("is_adult") == 1);
                    joyToken.setToken(dataObject.optString("token"));
                    joyToken.setTimestamp(dataObject.optLong("timestamp"));
                    joyToken.setExtend(dataObject.optString("extension"));
                    joyToken.setSuccess(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            joyToken.setErrorMsg(Constants.NET_JSON_EXCEPTION);
        }
        return joyToken;
    }

    public void loadConfig() {
        runInBackground(new ConfigFetchTask(this));
    }
}
