/*
 * Serves a WebView JavaScript bridge. The constructor registers two named handlers the page can
 * call: one returns device and game information, the other closes the host activity. The default
 * handler given to the superclass ignores all messages, so only the named handlers act.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.webkit.WebView;

import com.melsalia.constants.AFCommon;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.utils.AFDeviceInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgePresenter extends WVJBWebViewClient {
    public final Activity activity;

    /**
     * Keys of the JSON reply. They are static and not final, so changing one changes the reply for
     * every instance.
     */
    public static String keyDevice = "device";
    public static String keyMemory = "memory";
    public static String keyOsVersion = "osVersion";
    public static String keyGameName = "gameName";
    public static String keyAppId = "appId";

    public JsBridgePresenter(WebView webView, final Activity hostActivity) {
        super(webView, new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {

            }
        });
        activity = hostActivity;
        registerHandler("callGetServiceInfo", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                // A JSONException is printed and the partly filled object is still sent. The
                // callback is posted to the UI thread.
                JSONObject object = new JSONObject();
                try {
                    object.put(keyDevice, AFDeviceInfoUtil.getModel());
                    object.put(keyMemory, AFDeviceInfoUtil.getTotalMemory());
                    object.put(keyOsVersion, AFDeviceInfoUtil.getOsVersion());

                    object.put(keyGameName, AFCommon.gameName);
                    object.put(keyAppId, AFCommon.appId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hostActivity.runOnUiThread(() -> callback.callback(object));
            }
        });

        registerHandler("callClosePage", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                hostActivity.finish();
            }
        });
    }
}
