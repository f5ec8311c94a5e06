/*
 * Relays payment outcomes to the game's single PayEventListener, each relay doing nothing while no
 * listener is set. setListener stores the context, the result of PayInfoCopier.copyPayInfo and the
 * listener together before a payment. After a success, if new notices are enabled, a background
 * thread waits, asks the server for account info and shows its showMsg text as a tip popup.
 */
package com.melsalia.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melsalia.constants.AFCommon;
import com.melsalia.model.AFPayInfo;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.PayInfoCopier;
import com.melsalia.web.ServerApi;

/**
 * 支付事件通知类
 */
public class AFPayEvent {

    /**
     * 当前支付信息，在setListener时复制保存
     */
    public static AFPayInfo mPayInfo;

    /**
     * 支付的事件监听
     */
    private static PayEventListener mPayEventListener;

    /**
     * 支付取消后的回调函数
     */
    public static void onPayCancle() {
        if (null != mPayEventListener) {
            mPayEventListener.onCancle();
        }
    }

    /**
     * 支付失败后的回调函数
     */
    public static void onPayError(String msg) {
        if (null != mPayEventListener) {
            mPayEventListener.onError(msg);
        }
    }

    /**
     * 支付成功后的回调函数
     */
    public static void onPaySuccess(String msg) {
        if (null != mPayEventListener) {
            mPayEventListener.onSuccess(msg);
        }

        //请求领券弹窗
        if (AFCommon.enableNewNotice) {
            requestCouponTip();
        }
    }

    /**
     * 请求领券提示弹窗
     */
    private static void requestCouponTip() {
        new DestroyableThread() {
            @Override
            public void run() {
                // AFCommon.chargePopDelayTime is in seconds, so a value of 3 waits 3000 ms before
                // the request. Any exception, including an interrupted sleep, is printed and no
                // tip is shown.
                try {
                    //延迟等待
                    Thread.sleep(AFCommon.chargePopDelayTime * 1000L);
                    //请求弹窗
                    final HttpResult result = ServerApi.getInstance().requestAccountInfo();
                    if (result.isSuccess()) {
                        String tip = result.getJsonData().optString("showMsg");
                        // An empty or absent showMsg means no tip, since optString returns an
                        // empty string when the key is missing.
                        if (!TextUtils.isEmpty(tip)) {
                            // Needs the context from setListener to be an Activity; a failed cast
                            // is caught by the handler below.
                            DialogUtil.showTipPopup((Activity) mContext, tip, 10 * 1000L);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 支付事件通知接口
     */
    public interface PayEventListener {
        /**
         * 支付取消
         */
        void onCancle();

        /**
         * 支付失败
         */
        void onError(String msg);

        /**
         * 支付成功
         */
        void onSuccess(String msg);
    }

    private static Context mContext;

    /**
     * 监听初始化
     */
    public static void setListener(Context context, AFPayInfo payInfo, PayEventListener listener) {
        mContext = context;
        mPayInfo = PayInfoCopier.copyPayInfo(payInfo);
        mPayEventListener = listener;
    }

}
