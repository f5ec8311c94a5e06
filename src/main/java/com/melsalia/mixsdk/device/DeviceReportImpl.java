/*
 * Sends a signed device report to the device endpoint after the SDK reports a successful init. The
 * constructor first settles and stores the media code, then registers an SDK listener whose
 * init-success callback starts the OAID lookup. A main-looper Handler ties the lookup to the
 * report. It posts the report message at once if an OAID lookup was attempted before; otherwise it
 * waits three seconds while MdidSdkHelper runs. The Handler then sends the report from a new
 * background thread.
 */
package com.melsalia.mixsdk.device;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.melsalia.mixsdk.JoyCode;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.IDeviceReport;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.utils.EncryptUtils;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.utils.LogUtil;
import com.melsalia.mixsdk.utils.PreferenceUtils;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.HashMap;

public class DeviceReportImpl implements IDeviceReport {
    /**
     * Milliseconds to wait for the OAID callback before reporting anyway.
     */
    private static final int TIMEOUT = 3000;

    public DeviceReportImpl(Activity context) {
        handleMediaCode();

        // Only CODE_INIT_SUCCESS is acted on; other result codes and the auth, logout and
        // account-switch callbacks do nothing here.
        JoySDK.getInstance().setSDKListener(new IJoySDKListener() {
            @Override
            public void onResult(int code, String msg) {

                if (code == JoyCode.CODE_INIT_SUCCESS) {
                    initOaid();
                }
            }

            @Override
            public void onAuthResult(JoyToken token) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSwitchAccount(String uniqueID) {

            }
        });

    }

    /**
     * Resolves the media code in this order: a stored non-empty value, then the reflective channel
     * lookup, then the SDK param "mediaCode", then "200000". The result is persisted, so later
     * launches return at the first check.
     */
    private void handleMediaCode() {
        if (!TextUtils.isEmpty(PreferenceUtils.instance().getMediaCode())) {
            return;
        }

        String mediaCode = DeviceUtils.getMediaCodeFromSDK();

        if (TextUtils.isEmpty(mediaCode)) {
            mediaCode = JoySDK.getInstance().getSDKParams().getString("mediaCode");
        }

        if (TextUtils.isEmpty(mediaCode)) {
            mediaCode = "200000";
        }

        PreferenceUtils.instance().setMediaCode(mediaCode);
    }

    private void initOaid() {

        // The flag is set on any callback, even one without an OAID, so later inits report
        // immediately instead of waiting.
        if (DeviceUtils.hadGetOaid()){
            handler.sendEmptyMessage(0);
            return;
        }

        // 超时后无论是否取到oaid都上报
        handler.sendEmptyMessageDelayed(0,TIMEOUT);

        // If InitSdk throws, the delayed message already queued still sends the report.
        try {

            MdidSdkHelper.InitSdk(JoySDK.getInstance().getContext(), true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {

                    DeviceUtils.setGetOaid();

                    // A null supplier or an empty OAID leaves the stored OAID untouched.
                    if (idSupplier == null || TextUtils.isEmpty(idSupplier.getOAID())) {
                        return;
                    }

                    LogUtil.d(DeviceReportImpl.class.getSimpleName(), "initOaid", "oaid: " + idSupplier.getOAID());

                    PreferenceUtils.instance().setOaid(idSupplier.getOAID());

                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Claims support for every method name.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    /**
     * Field initialisers run before the constructor body, so the handler exists before initOaid
     * can be reached. The message's content is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {

            // Network I/O is moved off the main looper, where Android would throw
            // NetworkOnMainThreadException.
            new Thread() {
                @Override
                public void run() {

                    try {
                        HashMap<String, String> params = new HashMap<>();

                        // The timestamp is in seconds, not milliseconds: 1234567 ms gives "1234".
                        String ts = String.valueOf(System.currentTimeMillis() / 1000);

                        String appID = String.valueOf(JoySDK.getInstance().getAppID());
                        String channelID = String.valueOf(JoySDK.getInstance().getCurrChannel());
                        String subChannelID = String.valueOf(JoySDK.getInstance().getCurrChannelSub());
                        String key = "SIGN_SALT_PLACEHOLDER";
                        // MD5 over appID, channelID, subChannelID, timestamp and key, joined in
                        // that order with no separator; reordering the parts changes the
                        // signature.
                        String sign = EncryptUtils.md5(appID + channelID + subChannelID + ts + key);

                        params.put("appID", appID);
                        params.put("channelID", channelID);
                        params.put("subChannelID", subChannelID);
                        params.put("timestamp", ts);
                        params.put("signature", sign);
                        params.put("commonData", JoySDK.getInstance().getCommonInfo());

                        new JoyHttpUtils().httpPostByConnect(DeviceUtils.getDeviceUrl(), params);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }

    };
}
