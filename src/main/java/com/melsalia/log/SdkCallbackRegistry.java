/*
 * Turns SDK lifecycle hooks into event-log reports. A lazily created singleton holds one ICallback
 * whose init, login, pay and protocol methods pick a ClientLogReporter event from the success flag
 * and attach the result text as params. registerCallback must be called to hand that callback to
 * AFSDK; until then none of these reports are sent. register, onResume and onPause do nothing.
 */
package com.melsalia.log;

import android.content.Context;

import com.melsalia.constants.AFCommon;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.UserSession;
import com.melsalia.module.ICallback;
import com.melsalia.sdk.AFSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册事件-回调节点；
 */
public class SdkCallbackRegistry {

    public static SdkCallbackRegistry instance;

    public static SdkCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new SdkCallbackRegistry();
        }

        return instance;
    }

    /**
     * 事件统计回调
     */
    public final ICallback callback = new ICallback() {

        // Logged with null params, so only the event itself is recorded.
        @Override
        public void prepareInit() {
            ClientLogReporter.getInstance().reportInitEvent(ClientLogReporter.InitEvent.cpCallAofei, null);
        }

        /**
         * sdk回调-事件统计
         * @param isSuccess 入参：init结果（boolean）
         * @param initResult 入参：init详情（String）
         */
        @Override
        public void init(boolean isSuccess, String initResult) {
            // The map always carries the result text under msg; only the chosen event differs
            // between success and failure.
            Map<String, Object> params = new HashMap<>();
            params.put("msg", initResult);
            if (isSuccess) {
                ClientLogReporter.getInstance().reportInitEvent(ClientLogReporter.InitEvent.callbackSuccess, params);
            } else {
                ClientLogReporter.getInstance().reportInitEvent(ClientLogReporter.InitEvent.callbackFailure, params);
            }
        }

        @Override
        public void protocol(boolean isConfirm) {
            if (isConfirm) {
                // 用户同意了协议开始收集数据
                ClientLogReporter.getInstance().flushLogs();
                ClientLogReporter.getInstance().reportInitEvent(ClientLogReporter.InitEvent.protocolAccept, null);
            } else {
                // 没有同意协议
                ClientLogReporter.getInstance().reportInitEvent(ClientLogReporter.InitEvent.protocolRefuse, null);
            }
        }

        @Override
        public void register(boolean isSuccess, String registerResult) {
        }

        @Override
        public void prepareLogin() {
            // cp调用afsdk，唤起登录弹框
            Map<String, Object> params = new HashMap<>();
            // Records the class name of AFCommon.context, so that context must be set before login
            // is prepared.
            params.put("activity_name",AFCommon.context.getClass().getCanonicalName());
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.cpCallAofei, params);
        }

        /**
         * sdk回调-事件统计
         */
        @Override
        public void login(boolean isSuccess, String loginResult) {
            Map<String, Object> params = new HashMap<>();
            params.put("msg", loginResult);
            if (isSuccess) {
                ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.callbackSuccess, params);
            } else {
                ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.callbackFailure, params);
            }
        }

        /**
         * sdk回调-事件统计
         */
        @Override
        public void logout() {
            ClientLogReporter.getInstance().reportLoginEvent(ClientLogReporter.LoginEvent.callbackLogout, null);
        }

        @Override
        public void preparePay(AFPayInfo afPayInfo) {
            // cp调用afsdk，唤起支付弹框
            Map<String, Object> params = new HashMap<>();
            // afPayInfo must be non-null, since toString is called on it.
            params.put("payInfo", afPayInfo.toString());
            ClientLogReporter.getInstance().reportPayEvent(ClientLogReporter.PayEvent.cpCallAofei, params);
        }

        /**
         * sdk回调-事件统计
         */
        @Override
        public void pay(AFPayInfo afPayInfo, String payChannel, boolean isSuccess, String payResult) {
            // Success and failure share the same three params: the payInfo text, the payWay
            // channel and the msg result.
            Map<String, Object> params = new HashMap<>();
            params.put("payInfo", afPayInfo.toString());
            params.put("payWay", payChannel);
            params.put("msg", payResult);
            if (isSuccess) {
                ClientLogReporter.getInstance().reportPayEvent(ClientLogReporter.PayEvent.callbackSuccess, params);
            } else {
                ClientLogReporter.getInstance().reportPayEvent(ClientLogReporter.PayEvent.callbackFailure, params);
            }
        }

        @Override
        public void submit() {
            // Reports the role info currently held by UserSession rather than an argument, so the
            // role must be stored there before submit fires.
            ClientLogReporter.getInstance().reportPlayerInfo(UserSession.getInstance().getRoleInfo());
        }

        @Override
        public void onResume(Context context) {
        }

        @Override
        public void onPause(Context context) {
        }
    };

    /**
     * 向sdk注入回调
     */
    public void registerCallback() {
        // Passes the one shared callback field, so repeated calls hand AFSDK the same object.
        AFSDK.instance().addModuleCallback(callback);
    }
}
