/*
 * Buffers analytics events until a remote switch decides whether and how TrackSDK should run.
 * init() fetches the switch settings on a background thread and passes the outcome to a
 * main-looper Handler. That Handler either drops the buffer for good or configures and initializes
 * TrackSDK. save() caches events while setup is pending, filters them and sends them straight to
 * TrackSDK once it is up, and drops them after a failure. When TrackSDK reports a successful init,
 * handleCacheList drains the buffer into it, and post() uploads only after success with the total
 * switch on.
 */
package com.melsalia.mixsdk.track;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.listener.ILogTrack;
import com.melsalia.mixsdk.utils.EncryptUtils;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.utils.LogUtil;
import com.melsalia.mixsdk.utils.PreferenceUtils;
import com.melsalia.track.TrackSDK;
import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.constant.TrackCode;
import com.melsalia.track.config.InitConfig;
import com.melsalia.track.listener.ISDKListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LogTrackCache {

    /**
     * init() moves uninit to initing. The switch response (or its failure) sets initFailure, or
     * initSuccess once TrackSDK is initialized, and TrackSDK code 101 also sets initFailure.
     */
    private enum LogStatus {
        uninit, // 未初始化
        initing,
        initFailure, // 初始化失败
        initSuccess, // 初始化成功
    }

    /**
     * Single shared instance; the event buffer and the status are static, so every caller works on
     * the same state.
     */
    private static LogTrackCache INSTANCE;
    private Application application;
    /**
     * Synchronized because save may run on any thread while the drain thread iterates the list.
     */
    private static List<TrackParams> cacheList = Collections.synchronizedList(new ArrayList<TrackParams>());
    private static LogStatus logStatus = LogStatus.uninit;
    /**
     * Set while a drain thread runs, so a second success callback does not start another drain of
     * the same buffer.
     */
    private boolean cacheHandling = false;

    /**
     * The switches all start off and stay off until a successful fetch, so canSave rejects
     * everything before then.
     */
    private boolean switchTotal = false;
    private boolean switchInit = false;
    private boolean switchLogin = false;
    private boolean switchPay = false;
    private boolean switchSystem = false;
    private String reportUrl = "";
    /**
     * Default record limit; a successful fetch replaces it with limit_num, which optInt reads as 0
     * when the field is absent.
     */
    private int limitNum = 200;
    private final String URL_LOG_SWITCH_QA = "https://log-api-qa.track.example/switch/android";
    private final String URL_LOG_SWITCH_NORMAL = "https://log-api.track.example/switch/android";


    public static synchronized LogTrackCache instance() {
        if (INSTANCE == null) {
            INSTANCE = new LogTrackCache();
        }
        return INSTANCE;
    }

    private LogTrackCache() {
    }

    /**
     * 获取日志开关的地址
     */
    private String  getSwitchUrl() {
        // Debug builds use the QA switch endpoint and all other builds use the normal one.
        return JoySDK.getInstance().isDebug() ? URL_LOG_SWITCH_QA : URL_LOG_SWITCH_NORMAL;
    }

    // TrackSDK 回调
    private ISDKListener sdkListener = new ISDKListener() {
        @Override
        public void onResult(int code, String msg) {
            if (code == TrackCode.CODE_INIT_SUCCESS) {
                handleCacheList();
            } else if (code == TrackCode.CODE_INIT_FAIL) {
                logStatus = LogStatus.initFailure;
            }
        }
    };

    private Handler logHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // If the fetch failed (what 0) or the total switch is off, cached events are discarded
            // and TrackSDK is never initialized.
            if (!(msg.what == 1 && switchTotal)) {
                logStatus = LogStatus.initFailure;
                cacheList.clear();
                return;
            }

            TrackSDK.getInstance().setSDKListener(sdkListener);

            InitConfig config = new InitConfig.Builder()
                    .setGameName(JoySDK.getInstance().getSDKParams().getGameName())
                    .setAppID(JoySDK.getInstance().getAppID())
                    .setChannelID(JoySDK.getInstance().getCurrChannel())
                    .setSubChannelID(JoySDK.getInstance().getCurrChannelSub())
                    .setDebug(JoySDK.getInstance().isDebug())
                    .setJoySDKVersion(JoySDK.getInstance().getJoySDKVersionCode())
                    .setChannelSDKVersion(JoySDK.getInstance().getSDKVersionCode())
                    .setSystemEventSwitch(switchSystem) // 系统事件开关
                    .setRecordLimitNum(limitNum)
                    .setApkID(JoySDK.getInstance().getSDKParams().getString("JOY_APK_ID"))
                    .build();

            TrackSDK.getInstance().init(application, config);
            // Saves go straight to TrackSDK from here on; its code 102 flushes the cached ones.
            logStatus = LogStatus.initSuccess;
        }
    };

    /**
     * The network request runs on a new thread, so Application.onCreate, which calls this, is not
     * blocked by it.
     */
    public void init(final Application app) {
        this.application = app;
        logStatus = LogStatus.initing;

        // 构建一个线程
        new Thread() {
            @Override
            public void run() {
                try {
                    long time = System.currentTimeMillis();
                    JSONObject body = new JSONObject();
                    body.put("app_id", JoySDK.getInstance().getAppID());
                    body.put("channel_id", JoySDK.getInstance().getCurrChannel());
                    body.put("sub_channel_id", JoySDK.getInstance().getCurrChannelSub());
                    body.put("time", time);

                    // 用户签名
                    body.put("signature", EncryptUtils.md5(String.valueOf(JoySDK.getInstance().getAppID()
                            + JoySDK.getInstance().getCurrChannel() + JoySDK.getInstance().getCurrChannelSub()
                            + time) + JoySDK.getInstance().getAppKey()));
                    body.put("common_data", JoySDK.getInstance().getCommonInfo());

                    // 获取日志开关
                    String result = new JoyHttpUtils().httpPost(getSwitchUrl(), body.toString());
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Only code 0 counts as success. Missing fields in data fall back to
                    // optBoolean false, so an absent total_switch turns everything off.
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        switchTotal = data.optBoolean("total_switch");
                        switchInit = data.optBoolean("init_switch");
                        switchLogin = data.optBoolean("login_switch");
                        switchPay = data.optBoolean("pay_switch");
                        switchSystem = data.optBoolean("system_switch");
                        limitNum = data.optInt("limit_num");
                        reportUrl = data.optString("report_url");
                    } else {
                        logStatus = LogStatus.initFailure;
                    }

                    // what 1 means the fetch succeeded. The switch fields are written before the
                    // message is sent, so the main-thread handler reads them.
                    logHandler.sendEmptyMessage(code == 0 ? 1 : 0);

                } catch (Exception e) {
                    // A failed request or parse is a failure too: the handler clears the cache.
                    e.printStackTrace();
                    logHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * 加入缓存
     */
    public void save(TrackParams params) {
        if (params == null) {
            return;
        }

        try {

            LogUtil.debug_d("LogTrackCache", "save", params.toString());

            // After a failed setup, every new event is dropped.
            if (logStatus == LogStatus.initFailure) {
                return;
            }
            // Once TrackSDK is up, events are filtered here by the switches; before that they are
            // buffered unfiltered and filtered when drained.
            if (logStatus == LogStatus.initSuccess && !canSave(params.getEventName())) {
                return;
            }

            if (logStatus == LogStatus.initSuccess) {
                TrackSDK.getInstance().save(params);
            } else {
                cacheList.add(params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否可以保存这个事件
     */
    private boolean canSave(String eventName) {
        // With total_switch off, everything is rejected. Otherwise init, login and pay events each
        // need their own switch, and any other event name, such as player data, is allowed.
        // Example: total on and pay off gives EVENT_PAY false and EVENT_PLAYER true.
        if (!switchTotal) {
            return false;
        }
        if (ILogTrack.EVENT_INIT.equalsIgnoreCase(eventName) && !switchInit) {
            return false;
        }
        if (ILogTrack.EVENT_LOGIN.equalsIgnoreCase(eventName) && !switchLogin) {
            return false;
        }
        if (ILogTrack.EVENT_PAY.equalsIgnoreCase(eventName) && !switchPay) {
            return false;
        }
        return true;
    }

    // 上报
    public void post() {
        // Uploads only after a successful setup with the total switch on; otherwise the call does
        // nothing.
        if (logStatus == LogStatus.initSuccess && switchTotal) {
            LogUtil.debug_d("LogTrackCache", "post", "reportUrl=" + reportUrl);
            AppendParams appendParams = new AppendParams();
            appendParams.setDistinctId(JoySDK.getInstance().getDeviceID());
            appendParams.setBrand(LogTrackUtils.getBrand());
            appendParams.setManufacturer(LogTrackUtils.getManufacturer());
            appendParams.setModel(LogTrackUtils.getModel());
            appendParams.setOsVersion(LogTrackUtils.getOsVersion());
            appendParams.setScreenHeight(LogTrackUtils.getScreenHeight(JoySDK.getInstance().getContext()));
            appendParams.setScreenWidth(LogTrackUtils.getScreenWidth(JoySDK.getInstance().getContext()));
            appendParams.setCarrier("未知运营商");
            appendParams.setNetworkType(JoySDK.getInstance().getNetworkType());
            appendParams.setSystemLanguage(LogTrackUtils.getSystemLanguage());
            appendParams.setImei(JoySDK.getInstance().getImei());
            appendParams.setAndroidId(JoySDK.getInstance().getAndroidId());
            // The emulator flag is read from preferences, where 1 means an emulator.
            appendParams.setEmulator(PreferenceUtils.instance().getIsEmulator() == 1);
            appendParams.setSupportedAbis(LogTrackUtils.getSupportedAbis());

            // An empty report_url uses TrackSDK's own default upload; a non-empty one is used
            // instead.
            if (TextUtils.isEmpty(reportUrl)) {
                TrackSDK.getInstance().post(appendParams);
            } else {
                TrackSDK.getInstance().postByUrl(reportUrl, appendParams);
            }
        }
    }

    /**
     * 处理内存日志
     */
    private void handleCacheList() {
        // Nothing to do when the buffer is empty, since the success callback can fire with no
        // events cached.
        if (cacheList == null || cacheList.size() <= 0) {
            return;
        }
        if (cacheHandling) {
            return;
        }
        cacheHandling = true;

        LogUtil.d("LogTrackCache", "handlerCacheList", "size=" + cacheList.size());

        // The drain runs on its own thread and holds the list's lock while iterating, as a
        // synchronized list requires.
        new Thread() {
            @Override
            public void run() {
                // By now status is initSuccess; a save that read the old status waits for the lock.
                synchronized (cacheList) {
                    for (TrackParams item : cacheList) {
                        if (canSave(item.getEventName())) {
                            TrackSDK.getInstance().save(item);
                        }
                    }
                    // Clearing inside the lock means every buffered event is either passed on or
                    // dropped by canSave, and none is sent twice by a later drain.
                    cacheList.clear();
                }
                cacheHandling = false;
            }
        }.start();
    }
}
