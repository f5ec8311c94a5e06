/*
 * Connects the JoySDK framework to AFSDK through one shared instance. That instance holds the
 * configuration read from JoySDKParams, builds AFSDK config, role and payment objects from JoySDK
 * models, and turns AFSDK callbacks into JoyCode results sent through JoySDK.onResult.
 * initSDK(Activity, JoySDKParams) fills the fields that initSDK(Activity) turns into an AFConfig,
 * so it has to run first. Lifecycle events reach AFSDK through an ActivityCallback that is
 * registered with JoySDK on the first init.
 */
package com.melsalia.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melsalia.constants.AFCommon;
import com.melsalia.constants.AFConfig;
import com.melsalia.listener.InitCallback;
import com.melsalia.listener.LoginCallback;
import com.melsalia.listener.PayCallback;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.model.JoySDKParams;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.JoyUtils;
import com.melsalia.mixsdk.utils.PreferenceUtils;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.AFRoleInfo;
import com.melsalia.model.UserSession;
import com.melsalia.sdk.AFSDK;
import com.melsalia.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AofeiSDK {

    /**
     * Created lazily by getInstance; AofeiPay and AofeiUser both reach the same object through it,
     * so parsed fields are shared between them.
     */
    private static AofeiSDK instance;
    /**
     * Read from the BackPressedInValid param; when true, initSDK calls
     * config.setBackPressedInValid().
     */
    private boolean backPressedInValid = false;
    /**
     * Sent to the game as the sdkVersion entry of the login result JSON.
     */
    private final String sdkVersion = "20190212";
    private int orientation;
    private String appId;
    private String appKey;
    private boolean debug;
    private int channel;
    private String gameName;
    private String subChannel;
    private int subChannelId;
    /**
     * A value of 1 turns on AFCommon.enableImei during init; it is 0 when the params have no
     * canGetImei key.
     */
    private int canGetImei = 0;
    /**
     * Null until the first initSDK(Activity); the null check there stops repeated inits from
     * registering a second callback with JoySDK.
     */
    private ActivityCallback activityCallback = null;
    private Handler handler;

    private AofeiSDK() {
        // Bound to the main looper, so the delayed init in initSDK(Activity, JoySDKParams) runs on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static AofeiSDK getInstance() {
        if (instance == null) {
            instance = new AofeiSDK();
        }
        return instance;
    }

    /**
     * Parses params into fields, then starts AFSDK init. While the PreferenceUtils flag reads -1,
     * init is deferred by 2000 ms on the main handler; otherwise it runs at once on the calling
     * thread.
     */
    public void initSDK(final Activity context, JoySDKParams params) {
        parseSDKParams(params);
        if (PreferenceUtils.instance().getEnableAndroidReview() == -1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSDK(context);
                }
            }, 2000);
        } else {
            initSDK(context);
        }
    }


    private void parseSDKParams(JoySDKParams params) {
        appId = params.getString("AoFei_AppID");
        appKey = params.getString("AoFei_AppKEY");
        channel = params.getInt(Constants.NAME_CHANNEL);
        gameName = params.getGameName();
        debug = params.getBoolean("JOY_DEBUG");
        LogUtil.d("AofeiSDK", "parseSDKParams", "debug:" + debug);
        backPressedInValid = params.getBoolean("BackPressedInValid");
        subChannel = params.getString("subChannel");
        subChannelId = params.getInt(Constants.NAME_CHANNEL_SUB);
        // A horizontal game gives 0 and any other gives 1; the value goes to
        // AFConfig.setScreenOrientation.
        orientation = (params.isHorizontal()) ? 0 : 1;
        canGetImei = params.contains("canGetImei") ? params.getInt("canGetImei") : 0;

    }

    public void logout() {
        AFSDK.instance().logout(JoySDK.getInstance().getContext());
    }

    /**
     * Opens the AFSDK login flow. On success the game first gets CODE_LOGIN_SUCCESS with the uid,
     * then, through onLoginResult, a JSON object with token, uid, username and sdkVersion.
     */
    public void login() {

        try {
            LogUtil.d("AofeiSDK", "initSDK", "debug:" + false);
            AFSDK.instance().login(JoySDK.getInstance().getContext(), new LoginCallback() {
                @Override
                public void onSuccess(String uid, String token, String username) {
                    try {
                        JoySDK.getInstance().onResult(JoyCode.CODE_LOGIN_SUCCESS, uid);
                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("token", token);
                        dataMap.put("uid", uid);
                        dataMap.put("username", username);
                        dataMap.put("sdkVersion", AofeiSDK.getInstance().sdkVersion);
                        JoySDK.getInstance().onLoginResult(JoyUtils.createJsonDataFormHashMap(dataMap));
                    } catch (Exception e) {
                        e.printStackTrace();
                        JoySDK.getInstance().onResult(JoyCode.CODE_LOGIN_FAIL, "login failed");
                    }
                }

                @Override
                public void onError(String message) {
                    JoySDK.getInstance().onResult(JoyCode.CODE_LOGIN_FAIL, message);
                }

                // Cancelling is reported as a login failure with the message "cancel".
                @Override
                public void onCancel() {
                    JoySDK.getInstance().onResult(JoyCode.CODE_LOGIN_FAIL, "cancel");
                }

                @Override
                public void onLogout() {
                    // A logout started by AFSDK is passed on as JoySDK.onLogout rather than as a
                    // result code.
                    JoySDK.getInstance().onLogout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JoySDK.getInstance().onResult(JoyCode.CODE_LOGIN_FAIL, "login failed. exception:" + e.getMessage());
        }
    }

    /**
     * Stores the paying role in UserSession, then converts PayParams into AFPayInfo and starts the
     * AFSDK payment. Zone id and name are not in PayParams, so they are copied from the role
     * already held in UserSession.
     */
    public void pay(final PayParams params) {

        AFRoleInfo roleInfo = new AFRoleInfo();
        roleInfo.setRoleId(params.getRoleId());
        roleInfo.setRoleLevel(params.getRoleLevel());
        roleInfo.setRoleName(params.getRoleName());
        roleInfo.setZoneId(UserSession.getInstance().getRoleInfo().getZoneId());
        roleInfo.setZoneName(UserSession.getInstance().getRoleInfo().getZoneName());
        roleInfo.setServerId(params.getServerId());
        roleInfo.setServerName(params.getServerName());
        // The session role is replaced before the JSON parse below, so it stays updated even when
        // the payment fails to start.
        UserSession.getInstance().setRoleInfo(roleInfo);
        try {
            // The extension must be a JSON object. For example, {"notifyUrl":"n"} gives "n", and
            // an object without the key gives "" from optString. Text that is not JSON throws and
            // is reported as CODE_PAY_FAIL, and AFSDK.pay is not called.
            String notifyUrl = new JSONObject(params.getExtension()).optString("notifyUrl");
            AFPayInfo payInfo = new AFPayInfo();
            payInfo.setPrice(params.getPrice());
            payInfo.setProductDesc(params.getProductDesc());
            payInfo.setProductName(params.getProductName());
            payInfo.setProductId(params.getProductId());
            payInfo.setCoin(params.getCoinNum());
            // The full extension string also travels unchanged as extInfo, next to the notifyUrl
            // taken out of it.
            payInfo.setExtInfo(params.getExtension());
            payInfo.setCpOrderId(params.getOrderID());
            payInfo.setNotifyUrl(notifyUrl);

            AFSDK.instance().pay(JoySDK.getInstance().getContext(), payInfo, new PayCallback() {
                @Override
                public void onSuccess(String message) {
                    JoySDK.getInstance().onResult(JoyCode.CODE_PAY_SUCCESS, message);
                }

                @Override
                public void onError(String message) {
                    JoySDK.getInstance().onResult(JoyCode.CODE_PAY_FAIL, message);
                }

                // Cancelling is reported as CODE_PAY_FAIL with the message "cancel".
                @Override
                public void onCancle() {
                    JoySDK.getInstance().onResult(JoyCode.CODE_PAY_FAIL, "cancel");
                }
            });
        } catch (Exception e) {
            JoySDK.getInstance().onResult(JoyCode.CODE_PAY_FAIL, "pay failed.exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The result is always true; nothing from AFSDK is checked.
     */
    public boolean showAccountCenter() {
        AFSDK.instance().openUserCenter(JoySDK.getInstance().getContext());
        return true;
    }

    /**
     * Only data type 3 is sent to AFSDK.submitRoleInfo; other types are dropped. The role level
     * arrives as a string and is parsed, so "12" becomes 12, while a non-numeric level throws, is
     * printed, and nothing is submitted.
     */
    public void submitExtraData(UserExtraData params) {
        try {
            if (params.getDataType() == 3) {
                AFRoleInfo roleInfo = new AFRoleInfo();
                roleInfo.setRoleId(params.getRoleID());
                roleInfo.setRoleLevel(Integer.parseInt(params.getRoleLevel()));
                roleInfo.setRoleName(params.getRoleName());
                roleInfo.setZoneId(params.getZoneID());
                roleInfo.setZoneName(params.getZoneName());
                roleInfo.setServerId(String.valueOf(params.getServerID()));
                roleInfo.setServerName(params.getServerName());
                AFSDK.instance().submitRoleInfo(roleInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an AFConfig from the fields set by parseSDKParams, applies per-app-id overrides and
     * the AFCommon switches, then starts AFSDK init with JoySDK's current activity. Any exception,
     * such as a null appId reaching the equalsIgnoreCase checks, is reported as CODE_INIT_FAIL
     * with its message.
     */
    public void initSDK(Activity context) {

        try {
            if (activityCallback == null) {
                activityCallback = new ActivityCallback();
                JoySDK.getInstance().setActivityCallback(activityCallback);
            }
            AFConfig config = new AFConfig();
            config.setAppId(appId);
            config.setAppKey(appKey);
            config.setChannel(channel);
            config.setGameName(gameName);
            config.setScreenOrientation(orientation);
            config.setDebug(debug);
            config.setSubChannel(subChannel);
            config.setSubChannelId(subChannelId);
            config.setSeparate(false);
            if (backPressedInValid) {
                config.setBackPressedInValid();
            }
            // Each check below changes an AFSDK option for one specific app id only; other apps
            // keep whatever AFConfig starts with.
            if (appId.equalsIgnoreCase("2101080001")) {
                config.setShowSplash(false);
            }
            if (appId.equalsIgnoreCase("2015121501") && subChannelId == 10020087) {
                AFCommon.enableClientLog = false;
            }
            if ("23030201".equalsIgnoreCase(appId)) {
                config.setShowSplash(false);
            }
            if (appId.equalsIgnoreCase("2110090001")) {
                config.setEnableProtocolFirst(false);
            }
            if (appId.equalsIgnoreCase("1908090001")) {
                config.setEnableFullscreen(false);
            }
            // This only ever sets enableImei to true; a canGetImei of 0 leaves AFCommon.enableImei
            // as it was.
            if (canGetImei == 1) {
                AFCommon.enableImei = true;
            }
            // Unlike enableImei, this is assigned on every init: it is true only when the
            // PreferenceUtils flag is 1, so -1 or 0 give false.
            AFCommon.enableAndroidId = (PreferenceUtils.instance().getEnableAndroidReview() == 1);
            AFSDK.instance().init(JoySDK.getInstance().getContext(), config, new InitCallback() {
                @Override
                public void onSuccess() {
                    JoySDK.getInstance().onResult(JoyCode.CODE_INIT_SUCCESS, "aofei sdk init success");
                }

                @Override
                public void onError(String message) {
                    JoySDK.getInstance().onResult(JoyCode.CODE_INIT_FAIL, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JoySDK.getInstance().onResult(JoyCode.CODE_INIT_FAIL, "init failed. exception:" + e.getMessage());
        }
        LogUtil.d("AofeiSDK", "initSDK", "debug:" + false);

    }

    /**
     * Forwards activity lifecycle, activity results and permission results from JoySDK to AFSDK,
     * passing JoySDK's current activity wherever AFSDK takes a context.
     */
    private class ActivityCallback extends ActivityCallbackAdapter {
        @Override
        public void onResume() {
            AFSDK.instance().onResume(JoySDK.getInstance().getContext());
        }

        @Override
        public void onPause() {
            AFSDK.instance().onPause(JoySDK.getInstance().getContext());
        }

        @Override
        public void onDestroy() {
            AFSDK.instance().destroy(JoySDK.getInstance().getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            AFSDK.instance().onActivityResult(requestCode, resultCode, data, JoySDK.getInstance().getContext());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AFSDK.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
