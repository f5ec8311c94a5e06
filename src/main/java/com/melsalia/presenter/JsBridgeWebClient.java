/*
 * Backs the user-center WebView. The constructor reports an enter event, then registers named
 * JavaScript bridge handlers that read or change shared SDK state held in UserSession, AFCommon
 * and PreferenceUtils. Query handlers build a JSONObject, post the reply to the page on the UI
 * thread, then log the call through ClientLogReporter. Account handlers log out through AFSDK and
 * finish the hosting activity; account switch and password change also schedule a fresh login one
 * second later. Replies and link jumps are posted with runOnUiThread, while logout and finish
 * calls run on whatever thread invokes the handler.
 */
package com.melsalia.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.melsalia.constants.AFCommon;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.TapShareEntity;
import com.melsalia.model.UserSession;
import com.melsalia.model.WVJBWebViewClient;
import com.melsalia.module.ITapTap;
import com.melsalia.module.ModuleManager;
import com.melsalia.sdk.AFSDK;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.PreferenceUtils;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.Util;
import com.melsalia.mixsdk.utils.DesCipher;
import com.melsalia.utils.http.CommonData;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeWebClient extends WVJBWebViewClient {
    /**
     * Passed as the second argument to DesCipher.encrypt when the app key is handed to the page in
     * callGetUserInfoNative.
     */
    public static final String appKeyName = "afappkey";
    /**
     * Hosting activity: handlers finish it to close the page, post UI work through it, and pass it
     * as the context for device info and navigation.
     */
    public final Activity activity;

    public JsBridgeWebClient(WebView mWebView, Activity activity) {
        // The base class receives a handler whose request does nothing and never answers its
        // callback.
        super(mWebView, new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
            }
        });

        this.activity = activity;

        // Reported once per client construction, before any handler is registered.
        ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.enterCenter, null);

        registerHandler("callGetUserInfoNative", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                JSONObject retJson = new JSONObject();
                UserSession userSession = UserSession.getInstance();
                // One catch covers every put. Any exception, such as a null role info, stops the
                // filling, but the partly built object is still sent to the page.
                try {
                    retJson.put("platformType", 1);
                    retJson.put("username", userSession.currentUsername);
                    retJson.put("guid", AFDeviceInfoUtil.getDeviceUID(activity));
                    retJson.put("accessToken", userSession.getCurrentToken());
                    retJson.put("userID", userSession.getCurrentUserId());
                    retJson.put("visitorType", userSession.isVisitor());
                    retJson.put("autoLoginState", userSession.getAutoLoginStatus());
                    // Sends the inverse of floatButtonUser, matching the value that
                    // callChangeFloatButtonState returns.
                    retJson.put("floatButtonState", !AFCommon.floatButtonUser);
                    retJson.put("sdkVersion", "4.5.2");
                    retJson.put("enableCustomerService", AFCommon.enableCustomerService);
                    retJson.put("appKey", DesCipher.encrypt(AFCommon.appKey, appKeyName));
                    retJson.put("appID", AFCommon.appId);
                    retJson.put("channelID", AFCommon.channel);
                    retJson.put("subChannelID", AFCommon.subChannelId);
                    retJson.put("gameName", AFCommon.gameName);
                    retJson.put("coupon_switch", false);
                    retJson.put("isEncrypt", false);
                    retJson.put("commonData", CommonData.buildCommonData());
                    retJson.put("zoneID", userSession.getRoleInfo().getZoneId());
                    retJson.put("serverID", userSession.getRoleInfo().getServerId());
                    retJson.put("roleID", userSession.getRoleInfo().getRoleId());
                    retJson.put("roleName", userSession.getRoleInfo().getRoleName());
                    // The page gets the hhwmxzzTag key only when AFCommon.isHHW() is true;
                    // otherwise the key is absent rather than set to another value.
                    if (AFCommon.isHHW()) {
                        retJson.put("hhwmxzzTag", "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback is posted to the UI thread, so the log event on the next line may
                // be sent before the page receives its reply.
                activity.runOnUiThread(() -> callback.callback(retJson));
                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callGetUserInfoNative, null);
            }
        });

        registerHandler("callClosePage", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callClosePage, null);
                // Closes the hosting activity without answering the callback.
                activity.finish();
            }
        });

        registerHandler("callGetServiceInfo", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("device", AFDeviceInfoUtil.getModel());
                    retJson.put("memory", AFDeviceInfoUtil.getTotalMemory());
                    retJson.put("osVersion", AFDeviceInfoUtil.getOsVersion());
                    retJson.put("gameName", AFCommon.gameName);
                    retJson.put("appID", AFCommon.appId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                activity.runOnUiThread(() -> callback.callback(retJson));

                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callGetServiceInfo, retJson.toString());
            }
        });

        registerHandler("callCloseUserCenter", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                // Logged under the same callClosePage event as the callClosePage handler.
                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callClosePage, null);
                activity.finish();
            }
        });

        registerHandler("callSwitchAccount", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                // Order: set the flag, log out, finish, then log in after 1000 ms on the main
                // thread. The login gets AFCommon.context rather than the activity, which has been
                // finished by then.
                PreferenceUtils.instance().setIsSwitchLogin();
                AFSDK.instance().logout(activity);
                activity.finish();
                DialogUtil.runOnMainDelayed(() -> SdkPresenter.getInstance().login(AFCommon.context), 1000L);
            }
        });

        registerHandler("callBindPhoneCallback", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                try {
                    // Parsing comes first, so malformed data throws before logout and leaves the
                    // user logged in with the page still open.
                    JSONObject jsonComming = new JSONObject(data.toString());
                    String phoneNumber = jsonComming.optString("phoneNumber");
                    AFSDK.instance().logout(activity);
                    activity.finish();
                    ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callBindPhoneCallback, jsonComming.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        registerHandler("callChangePwd", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                try {
                    JSONObject jsonComming = new JSONObject(data.toString());
                    String showPhoneNumber = jsonComming.optString("username");
                    // An empty or missing username skips the preference writes; logout, finish and
                    // the delayed login run either way.
                    if (!TextUtils.isEmpty(showPhoneNumber)) {
                        PreferenceUtils preferenceUtils = PreferenceUtils.instance();
                        preferenceUtils.setIsFromUserCenter();
                        preferenceUtils.setShowPhone(showPhoneNumber);
                    }
                    AFSDK.instance().logout(activity);
                    activity.finish();
                    DialogUtil.runOnMainDelayed(() -> SdkPresenter.getInstance().login(AFCommon.context), 1000L);

                    ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callChangePwd, jsonComming.toString());
                } catch (Exception e) {
                    // This catch takes any Exception. A failure in logout or finish also skips the
                    // delayed login and the log event.
                    e.printStackTrace();
                }
            }
        });

        registerHandler("callChangeFloatButtonState", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                JSONObject retJson = new JSONObject();
                try {
                    // The flag is toggled first and the reply is its inverse. For example, if
                    // floatButtonUser was false it becomes true, and the page gets
                    // floatButtonState false.
                    AFCommon.floatButtonUser = !AFCommon.floatButtonUser;
                    boolean floatOpenState = !AFCommon.floatButtonUser;
                    retJson.put("floatButtonState", floatOpenState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(() -> callback.callback(retJson));
                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callChangeFloatButtonState, retJson.toString());
            }
        });

        registerHandler("callChangeAutoLoginState", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                JSONObject retJson = new JSONObject();
                try {
                    // Whatever changeAutoLoginStatus returns is sent back as autoLoginState.
                    boolean autoLoginState = UserSession.getInstance().changeAutoLoginStatus();
                    retJson.put("autoLoginState", autoLoginState);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(() -> callback.callback(retJson));
                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callChangeAutoLoginState, retJson.toString());
            }
        });

        registerHandler("callShowRedDot", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                // The flag is set before refreshFloat is called. Neither red-dot handler answers
                // the callback or posts to the UI thread itself.
                AFCommon.hasPushNews = true;
                SdkPresenter.getInstance().refreshFloat();

                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callShowRedDot, null);
            }
        });

        registerHandler("callCloseRedDot", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                AFCommon.hasPushNews = false;
                SdkPresenter.getInstance().refreshFloat();

                ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callCloseRedDot, null);
            }
        });

        registerHandler("callJumpBrowser", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                // Parsing and opening both run on the UI thread. An empty url from optString is
                // passed on unchanged, while unparseable data shows an error toast and skips the
                // log event.
                JsBridgeWebClient.this.activity.runOnUiThread(() -> openUrl(data, activity));
            }

            private void openUrl(Object data, Activity activity) {
                try {
                    JSONObject jsonComming = new JSONObject(data.toString());
                    String url = jsonComming.optString("url");
                    PageNavigator.openExternalUrl(activity, url);
                    ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callJumpBrowser, jsonComming.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showToastOnUiThread(JsBridgeWebClient.this.activity, "跳转链接出现异常");
                }
            }
        });

        registerHandler("callJumpTapTap", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                activity.runOnUiThread(() -> jumpToTapTap(data));
            }

            private void jumpToTapTap(Object data) {
                try {
                    JSONObject jsonComming = new JSONObject(data.toString());
                    ModuleManager manager = ModuleManager.instance();
                    // The module is cast to ITapTap. A null result gives a toast and no jump, but
                    // the event is still logged.
                    ITapTap tap = (ITapTap) manager.getOneModuleInstance(4);

                    if (tap == null) {
                        Util.showToastOnUiThread(activity, "不符合跳转至TapTap的条件。");
                    } else {
                        int type = jsonComming.optInt("type");
                        // type 2 opens a comment for appId. Any other value, including a missing
                        // type that optInt reads as 0, builds a share entity instead.
                        if (type == 2) {
                            tap.comment(activity, jsonComming.optString("appId"));
                        } else {
                            TapShareEntity entity = new TapShareEntity();
                            entity.setAppId(jsonComming.optString("appId"));
                            entity.setLabelId(jsonComming.optString("labelId"));
                            entity.setTagIds(jsonComming.optString("tagIds"));
                            entity.setTitle(jsonComming.optString("title"));
                            entity.setImgPath(jsonComming.optString("imgPath"));
                            entity.setContent(jsonComming.optString("content"));

                            // The share result is stored in the incoming JSON, which is then
                            // logged; the page gets no callback reply.
                            jsonComming.put("result", tap.share(activity, entity));
                        }
                    }

                    ClientLogReporter.getInstance().reportCenterEvent(ClientLogReporter.CenterEvent.callJumpTapTap, jsonComming.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showToastOnUiThread(activity, "跳转至TapTap出现异常。");
                }
            }
        });

    }

}
