/*
 * Implements event tracking with an init state machine: Uninitialized, then Initializing, then
 * either Initialized or InitializationFailure. init stores the config in ConfigManager, opens
 * DbManager and starts auto-tracking. save inserts one TrackParams row into the table that
 * NameRegistry maps to common_log. post and postByUrl read that table on TrackExecutor, upload the
 * rows with HttpApiImpl, and then delete rows based on the outcome. Results reach every registered
 * ISDKListener on the main thread through onResult.
 */
package com.melsalia.track;

import static com.melsalia.track.constant.InitState.InitializationFailure;
import static com.melsalia.track.constant.InitState.Initialized;
import static com.melsalia.track.constant.InitState.Initializing;
import static com.melsalia.track.constant.InitState.Uninitialized;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsalia.track.auto.AutoTrackManager;
import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.HttpResult;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.config.ConfigManager;
import com.melsalia.track.config.InitConfig;
import com.melsalia.track.constant.InitState;
import com.melsalia.track.constant.NameRegistry;
import com.melsalia.track.constant.TrackCode;
import com.melsalia.track.db.DbManager;
import com.melsalia.track.http.HttpApiImpl;
import com.melsalia.track.listener.ISDKListener;
import com.melsalia.track.listener.TrackApi;
import com.melsalia.track.utils.LogUtil;
import com.melsalia.track.utils.TrackExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 总的实现类。<br>
 * api 使用{@link com.melsalia.track.proxy.InvocationForwarder}做中转。
 */
public class TrackSDKImpl implements TrackApi {

    private static TrackSDKImpl instance;
    /**
     * save, queryData and deleteData refuse to run only in Uninitialized or InitializationFailure.
     * Calls made while Initializing still go through.
     */
    private InitState status = Uninitialized;
    private Handler mainHandler;
    private List<ISDKListener> sdkListeners;
    private TrackSDKImpl() {
        mainHandler = new Handler(Looper.getMainLooper());
        sdkListeners = new ArrayList<>();
    }

    public static TrackSDKImpl getInstance(){
        if(instance == null){
            instance = new TrackSDKImpl();
        }
        return instance;
    }

    private boolean checkInitParams(Application application, InitConfig initConfig){
        if(null == application){
            return false;
        }
        if(initConfig == null || !initConfig.checkConfig()){
            return false;
        }
        return true;
    }


    @Override
    public void init(Application application, InitConfig initConfig) {
        // A repeat init does no work. It reports success if already Initialized, and failure if
        // still Initializing. After InitializationFailure this check passes, so init can be
        // retried.
        if(status == Initializing || status == Initialized){
            LogUtil.logError("TrackSDKImpl", "init", "initialized, sdkInitStatus=" + status.name());
            onResult(status == Initialized ? TrackCode.CODE_INIT_SUCCESS : TrackCode.CODE_INIT_FAIL, status == Initialized ? "initialized success." : "initialized failed.");
            return;
        }
        // Set before validation, so a concurrent init that arrives during this call is turned away
        // by the check above.
        status = Initializing;
        if(!checkInitParams(application, initConfig)){
            status = InitializationFailure;
            LogUtil.logError("TrackSDKImpl", "init", "init failed, initialization parameter error!");
            onResult(TrackCode.CODE_INIT_FAIL, "initialization parameter error!");
            return;
        }
        ConfigManager.getInstance().setApplication(application);
        ConfigManager.getInstance().setInitConfig(initConfig);
        //开启数据库
        DbManager.getInstance().open();
        //开启自动埋点
        AutoTrackManager.getInstance().startAutoTrack();
        LogUtil.logDebug("TrackSDKImpl", "init", "init success.");
        status = Initialized;
        onResult(TrackCode.CODE_INIT_SUCCESS, "initialization success.");
    }



    @Override
    public void setSDKListener(ISDKListener listener) {
        // Null and duplicate listeners, compared with equals, are dropped, so each listener hears
        // each result once.
        if(listener != null && !sdkListeners.contains(listener)){
            sdkListeners.add(listener);
        }
    }

    /**
     * 删除
     * @param eventType 事件类型
     * @param condition 删除条件
     */
    public void deleteData( String eventType,  Object condition) {
        if(status == Uninitialized || status == InitializationFailure){
            LogUtil.logError("TrackSDKImpl", "delete", "initialization is not complete, please initialize first!");
            return;
        }
        // An unknown eventType is only logged, and nothing is reported to listeners.
        String eventTable = NameRegistry.getInstance().lookup(eventType);
        if (TextUtils.isEmpty(eventTable)) {
            LogUtil.logError("TrackSDKImpl", "delete", "failed, eventType=" + eventType);
        } else {
            LogUtil.debugIfDebug("TrackSDKImpl", "delete", "result=" + DbManager.getInstance().delete(eventTable, condition));
        }
    }

    /**
     * 查询
     *
     * @param eventType 事件类型
     * @param condition 查询条件
     * @return 查询结果
     */
    public Object queryData( String eventType,
                             Map<String, Object> condition) {
        if(status == Uninitialized || status == InitializationFailure){
            LogUtil.logError("TrackSDKImpl", "query", "initialization is not complete, please initialize first!");
            return null;
        }
        String eventTable = NameRegistry.getInstance().lookup(eventType);
        if (TextUtils.isEmpty(eventTable)) {
            LogUtil.logError("TrackSDKImpl", "query", "failed, eventType=" + eventType + " not exist");
            return null;
        } else {
            // The caller's map is changed in place. Example: an empty map for "common_log" becomes
            // {"table_name": mapped table}. An existing table_name key is kept and takes
            // precedence over the lookup.
            if (null == condition) {
                condition = new HashMap<>();
            }
            if (!condition.containsKey("table_name")) {
                //查询条件添加表名
                condition.put("table_name", eventTable);
            }
            Object result = DbManager.getInstance().query(condition);
            LogUtil.debugIfDebug("TrackSDKImpl", "query", "result=" + result);
            return result;
        }
    }

    /**
     * Code and message are captured, and the loop runs later on the main looper, so listeners are
     * always called on the main thread. With no listeners registered, the posted task does
     * nothing.
     */
    private void onResult(final int code, final String message){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISDKListener listener : sdkListeners) {
                    listener.onResult(code, message);
                }
            }
        });
    }

    @Override
    public void save(TrackParams logParams) {
        if(status == Uninitialized || status == InitializationFailure){
            LogUtil.logError("TrackSDKImpl", "save", "initialization is not complete, please initialize first!");
            return;
        }
        if (logParams == null || !logParams.checkParams()) {
            LogUtil.logError("TrackSDKImpl", "save", "Unable to save, Parameters of the abnormal!");
            return;
        }
        // Every save goes to the common_log table, whatever the event. If the registry has no such
        // entry, listeners get CODE_SAVE_FAIL.
        String eventTable = NameRegistry.getInstance().lookup("common_log");
        if (TextUtils.isEmpty(eventTable)) {
            LogUtil.logError("TrackSDKImpl", "save", "failed, eventTable=common_log not exist");
            onResult(TrackCode.CODE_SAVE_FAIL, "eventTable=common_log not exist");
        } else {
            LogUtil.debugIfDebug("TrackSDKImpl", "save", "logParams=" + logParams.toString());
            long result = DbManager.getInstance().insert(eventTable, logParams);
            // The insert counts as a success only when it returns a positive value. The message
            // passed to listeners is the event name, not a status text.
            onResult(result > 0 ? TrackCode.CODE_SAVE_SUCCESS : TrackCode.CODE_SAVE_FAIL, logParams.getEventName());
            LogUtil.debugIfDebug("TrackSDKImpl", "save", "result=" + result);
        }
    }

    @Override
    public void post(AppendParams params) {
        postByUrl(ConfigManager.getInstance().getSdkUrl(), params);
    }

    @Override
    public void postByUrl(final String url, final AppendParams params) {
        // An empty URL or null params return after logging only, and listeners are not notified.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logError("TrackSDKImpl", "postByUrl", "url is null");
            return;
        }
        if (params == null) {
            LogUtil.logError("TrackSDKImpl", "postByUrl", "appendParams is null");
            return;
        }
        TrackExecutor.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> condition = new HashMap<>();
                // The empty map gains only table_name inside queryData, so the query reads every
                // stored common_log row.
                List<TrackParams> datas = (List<TrackParams>) queryData("common_log", condition);
                if (datas != null && datas.size() > 0) {
                    HttpResult rsp = HttpApiImpl.getInstance().logByUrl(url, datas, params);
                    onResult(rsp.isSuccess() ? TrackCode.CODE_POST_SUCCESS : TrackCode.CODE_POST_FAIL, rsp.getMessage());
                    // On success, each uploaded row is deleted one by one, with the row itself
                    // passed as the delete condition.
                    if (rsp.isSuccess()) {
                        for (TrackParams logParams : datas) {
                            deleteData("common_log", logParams);
                        }
                    } else {
                        // On failure, rows below the record limit stay for the next post. At or
                        // above the limit, a delete with a null condition is issued. Example: with
                        // a limit of 100, 120 rows trigger the delete, while 50 rows are kept.
                        if (datas.size() >= ConfigManager.getInstance().getInitConfig().getRecordLimitNum()) {
                            deleteData("common_log", null);
                        }
                    }
                } else {
                    LogUtil.logError("TrackSDKImpl", "postByUrl", "no data or data does not exist!");
                }
            }
        });
    }
}
