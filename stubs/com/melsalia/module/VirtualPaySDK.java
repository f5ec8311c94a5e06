/*
 * Stand-in for the virtual-pay module (module type 0 in aofei_module_config.xml), which is not
 * rebuilt: it orders on the pay host for the current purchase and asks the host for the order's
 * state. It takes no money, so the order is unpaid and the purchase fails, unless a test marked
 * the order paid on the backend stand-in.
 */
package com.melsalia.module;

import android.content.Context;

import com.melsalia.listener.AFPayEvent;
import com.melsalia.listener.PayCallback;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.Util;
import com.melsalia.web.ServerApi;

import org.json.JSONObject;

public class VirtualPaySDK implements IVirtualPay {

    @Override
    public void pay(Context context, final String payWay, final PayCallback listener) {
        new Thread(() -> {
            HttpResult order = Util.payVirtual(AFPayEvent.mPayInfo, payWay);
            HttpResult state = order.isSuccess() ? ServerApi.getInstance().requestWebPayResult(order.getOrderId(), payWay) : order;
            JSONObject extension = state.getJsonData().optJSONObject("extension");
            DialogUtil.runOnMain(() -> {
                if (state.isSuccess() && extension != null && extension.optInt("trade_state") == 0) {
                    listener.onSuccess(order.getOrderId());
                } else {
                    listener.onError("{\"code\":" + state.getCode() + ",\"msg\":" + JSONObject.quote(state.isSuccess() ? "未支付" : state.getMessage()) + "}");
                }
            });
        }).start();
    }
}
