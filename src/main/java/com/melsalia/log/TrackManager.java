/*
 * Gates and buffers tracking events around a two-stage startup. fetchConfig marks the state
 * initing, fetches switches and limits on a worker thread, sets initSuccess or initFailure, then
 * posts message 100 to a main-looper handler. That handler starts TrackSDK only when the config
 * succeeded with the total switch on, and otherwise discards the cache. Until then track() caches
 * events in the shared static list. Once TrackSDK reports event 102 through sdkListener, the cache
 * is filtered by the switches and saved on another thread. Event 101 switches the state to
 * failure, after which events are dropped.
 */
package com.melsalia.log;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melsalia.constants.AFCommon;
import com.melsalia.model.HttpResult;
import com.melsalia.sdk.AFApplication;
import com.melsalia.track.TrackSDK;
import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.config.InitConfig;
import com.melsalia.track.listener.ISDKListener;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.LogUtil;
import com.melsalia.utils.PreferenceUtils;
import com.melsalia.web.ServerApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrackManager {

    /**
     * 数据采集模块的初始化状态
     */
    public enum InitState {
        uninit,         //未初始化
        initing,        //初始化中
        initFailure,    //初始化失败
        initSuccess,    //初始化成功
    }

    /**
     * Static and shared by every instance; track() fills it while the state is uninit or initing,
     * and the flush thread or the handler empties it.
     */
    public static List<TrackParams> cachedParams = new ArrayList<>();  //初始化完成前缓存的事件
    public static TrackManager instance;
    /**
     * Static, while the switches are per instance; the config thread writes it and other threads
     * read it.
     */
    public static InitState state = InitState.uninit;
    /**
     * Guards flushCachedParams, so a second call made while a flush thread runs returns at once.
     */
    public boolean flushing = false;

    public boolean totalSwitch = false; //config取过来的总开关
    public boolean initSwitch = false; //config取过来的init开关
    public boolean loginSwitch = false; //config取过来的login开关
    public boolean paySwitch = false; //config取过来的pay开关
    public boolean systemSwitch = false; //config取过来的system开关

    public String reportUrl = "";
    /**
     * Replaced by limit_num from the config; a config without that key sets it to 0, since optInt
     * defaults to 0.
     */
    public int limitNum = 200;  //记录条数限制

    public TrackManager() {
    }

    public synchronized static TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
        }

        return instance;
    }

    /**
     * Routes TrackSDK status codes to onSdkEvent. It is registered in the handler before
     * TrackSDK.init, so it receives the codes that init produces.
     */
    public final ISDKListener sdkListener = (eventCode, info) -> {
        onSdkEvent(eventCode, info);
    };

    public final Handler handler = new Handler(Looper.getMainLooper()) {

        // Runs on the main thread for the message posted by fetchConfig; the message's what value
        // is not checked.
        @Override
        public void handleMessage(Message msg) {
            // 配置获取失败 || 日志总开关关闭
            if (state != InitState.initSuccess || !totalSwitch) {
                // 清空缓存中所有未上报的日志
                cachedParams.clear();
                return;
            }

            // 配置sdk接口事件监听
            TrackSDK.getInstance().setSDKListener(sdkListener);
            // AFCommon.appId must be a decimal number, or parseLong throws here on the main
            // thread. The switches and the limit come from the config just fetched.
            InitConfig initConfig = new InitConfig.Builder()
                    .setGameName(AFCommon.gameName)
                    .setAppID(Long.parseLong(AFCommon.appId))
                    .setChannelID(AFCommon.channel)
                    .setSubChannelID(AFCommon.subChannelId)
                    .setDebug(AFCommon.debug)
                    .setChannelSDKVersion("4.5.2")
                    .setSystemEventSwitch(systemSwitch)
                    .setRecordLimitNum(limitNum)
                    .build();

            // Falls back to AFCommon.context, which must then be an Application for the cast to
            // succeed.
            Application application = AFApplication.getApplication();
            if (application == null) {
                application = (Application) AFCommon.context;
            }

            TrackSDK.getInstance().init(application, initConfig);
        }
    };

    /**
     * 数据采集系统初始化成功后调用该接口进行数据采集；
     *
     * @param params 上报的内容
     */
    public void track(TrackParams params) {
        if (params == null) {
            return;
        }

        // Uninit and initing cache events without a switch check, leaving the check to the flush.
        // On initSuccess an event that fails the switches, for example init with initSwitch off,
        // is dropped instead of saved.
        try {
            if (state == InitState.initFailure) {
                return;
            } else if (state == InitState.initSuccess) {
                if (!checkEventAllowed(params.getEventName())) {
                    return;
                }
            }

            if (state == InitState.initSuccess) {
                TrackSDK.getInstance().save(params);
            } else {
                cachedParams.add(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据配置的开关判断事件是否被允许上报
     *
     * @param eventName 事件名称
     * @return boolean值
     */
    public final boolean checkEventAllowed(String eventName) {
        // Names are matched case-insensitively: LOGIN with loginSwitch off returns false. Any name
        // other than init, login or pay passes whenever totalSwitch is on.
        if (!totalSwitch) { // 总开关关闭
            return false;
        } else if ("init".equalsIgnoreCase(eventName) && !initSwitch) { // 记录init事件
            return false;
        } else if ("login".equalsIgnoreCase(eventName) && !loginSwitch) { // 记录login事件
            return false;
        } else if ("pay".equalsIgnoreCase(eventName) && !paySwitch) { // 记录pay事件
            return false;
        }

        return true;
    }

    /**
     * 发送初始化完成前缓存的事件
     */
    public final void flushCachedParams() {
        if (TrackManager.cachedParams != null && TrackManager.cachedParams.size() > 0) {
            if (flushing) {
                return;
            }

            // Set before the thread starts, so a flush requested while this one runs is skipped
            // rather than run alongside it.
            flushing = true;
            LogUtil.e("AFLogCache", "handlerCacheList", "size=" + TrackManager.cachedParams.size());

            new Thread() {
                @Override
                public void run() {
                    // Iterates the shared list itself, not a copy, then clears it; events failing
                    // checkEventAllowed are discarded along with the rest.
                    List<TrackParams> items = TrackManager.cachedParams;
                    for (TrackParams item : items) {
                        if (TrackManager.this.checkEventAllowed(item.getEventName())) {
                            TrackSDK.getInstance().save(item);
                        }
                    }

                    TrackManager.cachedParams.clear();
                    TrackManager.this.flushing = false;
                }
            }.start();
        }
    }

    /**
     * 接口回调函数
     */
    private void onSdkEvent(int eventCode, String info) {
        // Other codes are ignored.
        if (eventCode == 102) {
            flushCachedParams(); // 数据采集初始化成功后，发送缓存的事件

        } else if (eventCode == 101) {
            state = InitState.initFailure; // sdk初始化失败，修改状态
        }
    }

    /**
     * 获取数据采集配置
     */
    public void fetchConfig() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    HttpResult result = ServerApi.getInstance().requestSignedInit();
                    if (result.isSuccess()) {
                        // Success is set before the switches are read, and it stays set even if
                        // the total switch comes back off.
                        state = InitState.initSuccess;
                        JSONObject items = result.getJsonData();
                        TrackManager.this.totalSwitch = items.optBoolean("total_switch");
                        TrackManager.this.initSwitch = items.optBoolean("init_switch");
                        TrackManager.this.loginSwitch = items.optBoolean("login_switch");
                        TrackManager.this.paySwitch = items.optBoolean("pay_switch");
                        TrackManager.this.systemSwitch = items.optBoolean("system_switch");
                        TrackManager.this.limitNum = items.optInt("limit_num");
                        TrackManager.this.reportUrl = items.optString("report_url");
                    } else {
                        state = InitState.initFailure;    // 配置获取失败，修改状态
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A throw counts as failure, so the handler discards the cache just as for a
                    // failed request.
                    state = InitState.initFailure;
                }
                // Sent on success, failure and a request that throws, and the handler checks the
                // state.
                TrackManager.this.handler.sendEmptyMessage(100);

            }
        };

        // Set before start, so the state is already initing when the worker runs; the worker then
        // overwrites it with success or failure.
        state = InitState.initing;
        thread.start();
    }

    public void postDeviceInfo() {
        // Sends nothing unless AFCommon.isSeparate is on, the config succeeded and the total
        // switch is on.
        if (AFCommon.isSeparate && state == InitState.initSuccess && this.totalSwitch) {
            AppendParams appendParams = new AppendParams();
            appendParams.setDistinctId(AFDeviceInfoUtil.getDeviceUID(AFCommon.context));
            appendParams.setBrand(Build.BRAND);
            appendParams.setManufacturer(AFDeviceInfoUtil.getManufacturer());
            appendParams.setModel(AFDeviceInfoUtil.getModel());
            appendParams.setOsVersion(AFDeviceInfoUtil.getOsVersion());
            appendParams.setScreenHeight(AFDeviceInfoUtil.getScreenHeight(AFCommon.context));
            appendParams.setScreenWidth(AFDeviceInfoUtil.getScreenWidth(AFCommon.context));
            appendParams.setCarrier(AFDeviceInfoUtil.getCarrier(AFCommon.context));
            appendParams.setNetworkType(AFDeviceInfoUtil.getNetworkType(AFCommon.context));
            appendParams.setSystemLanguage(AFDeviceInfoUtil.getLanguage());
            appendParams.setImei(AFDeviceInfoUtil.getImei(AFCommon.context));
            appendParams.setAndroidId(AFDeviceInfoUtil.getAndroidId(AFCommon.context));
            appendParams.setEmulator(PreferenceUtils.instance().getIsEmulator());
            appendParams.setSupportedAbis(AFDeviceInfoUtil.getSupportedAbisJson());
            // An empty report_url from the config uses TrackSDK's default post; otherwise the
            // device info goes to that URL.
            if (TextUtils.isEmpty(reportUrl)) {
                TrackSDK.getInstance().post(appendParams);
            } else {
                TrackSDK.getInstance().postByUrl(reportUrl, appendParams);
            }
        }
    }
}
