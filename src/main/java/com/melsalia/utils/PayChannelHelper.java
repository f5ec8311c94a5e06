/*
 * Fetches the payment channels the server allows and opens the matching payment flow. fetchPayInfo
 * runs the request on a separate thread, between showing and dismissing a loading dialog. It then
 * posts the result back to the main thread, where handleResult parses it with parsePayWays. A
 * virtual-currency channel takes priority and goes to the IVirtualPay module through payVirtual.
 * Otherwise the enabled channels are packed as 0/1 flags into JSON and handed to the pay web view.
 * Failures are reported through AFPayEvent.onPayError, usually alongside a toast.
 */
package com.melsalia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melsalia.listener.AFPayEvent;
import com.melsalia.listener.PayCallback;
import com.melsalia.log.ClientLogReporter;
import com.melsalia.model.AFPayWayEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.module.IVirtualPay;
import com.melsalia.module.ModuleManager;
import com.melsalia.web.ServerApi;
import com.melsalia.widgets.CommonTipDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChannelHelper {

    /**
     * Created lazily on the first getInstance call.
     */
    public static PayChannelHelper instance;

    public static PayChannelHelper getInstance() {
        if (instance == null) {
            instance = new PayChannelHelper();
        }
        return instance;
    }

    /**
     * Reads the payChannel array and sets one field for each recognised, trimmed name. Returns
     * null for a null object, a missing array or an empty array. Example: ["alipay", " wechatPay
     * ", "wechatH5"] sets aliWay to alipay and wxPayWay to wechatH5. The two WeChat names exclude
     * each other and wechatH5 is checked first.
     */
    public final AFPayWayEntity parsePayWays(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        JSONArray payWays = obj.optJSONArray("payChannel");
        if (payWays == null) {
            return null;
        }
        ArrayList<String> ways = new ArrayList<>();
        for (int i = 0; i < payWays.length(); i++) {
            ways.add(payWays.optString(i).trim());
        }
        if (ways.size() == 0) {
            return null;
        }
        AFPayWayEntity payWay = new AFPayWayEntity();
        if (ways.contains("unionpay")) {
            payWay.setUnionWay("unionpay");
        }
        if (ways.contains("alipay")) {
            payWay.setAliWay("alipay");
        }
        if (ways.contains("wechatH5")) {
            payWay.setWxPayWay("wechatH5");
        } else if (ways.contains("wechatPay")) {
            payWay.setWxPayWay("wechatPay");
        }
        if(ways.contains("virtualPay")){
            payWay.setVirtualWay("virtualPay");
        }
        return payWay;
    }

    /**
     * 获取支持支付的通道
     */
    public void fetchPayInfo(final Context context) {
        new DestroyableThread() {

            private void onResult(Context context, HttpResult result) {
                dispatchResult(PayChannelHelper.this, context, result);
            }

            // The request blocks this thread, while showLoading, dismissLoading and the result
            // runnable all go to the same main handler, so they run in that order on the main
            // thread.
            @Override
            public void run() {
                DialogUtil.showLoading(context, "正在加载中...");
                final HttpResult result = ServerApi.getInstance().requestPayWay();
                DialogUtil.dismissLoading();
                DialogUtil.runOnMain(() -> onResult(context, result));
            }
        }.start();

    }

    /**
     * Static bridge used by the thread's onResult; it only forwards to handleResult on the given
     * helper.
     */
    public static void dispatchResult(PayChannelHelper payChannelInfoTask, Context context, HttpResult result) {
        payChannelInfoTask.handleResult(context, result);
    }

    /**
     * ok becomes true only when the web-view path is taken. A failed result, no parsed channels or
     * an entity whose isNoneWay is true all fall through to the error toast at the end. The
     * virtual path returns early and never reaches it.
     */
    public final void handleResult(Context context, HttpResult result) {
        boolean ok = false;
        if (result.isSuccess()) {
            JSONObject data = result.getJsonData();
            AFPayWayEntity payWays = parsePayWays(data);
            if (payWays != null) {
                if (!TextUtils.isEmpty(payWays.getVirtualWay())) {
                    payVirtual(context, payWays);
                    return;
                }
                if (!payWays.isNoneWay()) {
                    try {
                        // Set before building the JSON, so an exception below is reported once by
                        // the catch and not again by the generic error at the end.
                        ok = true;
                        JSONObject payObj = new JSONObject();
                        // The three keys flag aliWay, unionWay and wxPayWay in that order, 1 when
                        // parsed and 0 otherwise; with only alipay listed they are 1, 0, 0.
                        payObj.put("YWxpcGF5", TextUtils.isEmpty(payWays.getAliWay()) ? 0 : 1);
                        payObj.put("uoN5qKy8", TextUtils.isEmpty(payWays.getUnionWay()) ? 0 : 1);
                        payObj.put("d2VjaGF0Wlg", TextUtils.isEmpty(payWays.getWxPayWay()) ? 0 : 1);
                        // payChannelV2 is copied through as a string only when present and
                        // non-empty.
                        if(data.has("payChannelV2") && !TextUtils.isEmpty(data.optString("payChannelV2"))){
                            payObj.put("payChannelV2", data.optString("payChannelV2"));
                        }
                        PageNavigator.openPayWebView(context, payObj.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showToastOnUiThread(context, e.toString());
                        AFPayEvent.onPayError(e.toString());
                    }
                }
            }
        }
        if (!ok) {
            String err;
            // The server message is preferred; an empty or missing one falls back to the fixed
            // text.
            if (TextUtils.isEmpty(result.getMessage())) {
                err = "获取支付信息失败... ";
            } else {
                err = result.getMessage();
            }
            Util.showToastOnUiThread(context, err);
            AFPayEvent.onPayError(err);
        }
    }

    /**
     * 进行虚拟币充值
     *
     * @param context 上下文环境
     * @param payWay  支付方式
     */
    public final void payVirtual(Context context, AFPayWayEntity payWay) {
        // Takes the module ModuleManager returns for 0 as IVirtualPay; when there is none the pay
        // fails at once, with no toast.
        IVirtualPay virtual = (IVirtualPay) ModuleManager.instance().getOneModuleInstance(0);
        if (virtual == null) {
            AFPayEvent.onPayError("不支持虚拟充值。");
            return;
        }
        // 这里需要将充值方式放到pre-pay entity中
        AFPayEvent.mPayInfo.setPayWay(payWay.getVirtualWay());
        // The virtual-channel choice is logged before the module's pay flow starts.
        ClientLogReporter.getInstance().reportPayEvent(ClientLogReporter.PayEvent.userChooseVirtual, null);
        virtual.pay(context, payWay.getVirtualWay(), new PayCallback() {
            @Override
            public void onCancle() {
                AFPayEvent.onPayCancle();
            }

            @Override
            public void onError(String errorMsg) {
                // errorMsg has to be a JSON object string; anything else lands in the catch and is
                // reported as the JSONException text.
                try {
                    JSONObject object = new JSONObject(errorMsg);
                    String msg;
                    // An empty or missing msg field is replaced by the fixed anti-addiction notice
                    // below.
                    if (TextUtils.isEmpty(object.optString("msg"))) {
                        msg = "根据您填写的防沉迷与实名验证信息，该账号已被纳入防沉迷系统，将会受到防沉迷保护，具体如下：\r\n" +
                                //防沉迷的提示内容
                                "1、根据国家新闻出版署发布的《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，仅可在周五，周六，周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务，其他时段不以任何形式为未成年人提供游戏服务。\r\n" +
                                "2、根据国家新闻出版署发布的《关于防止未成年人沉迷网络游戏工作的通知》，未成年人充值将会受到限制：\r\n" +
                                "\u2460\u3000未满8周岁的用户无法充值。\r\n" +
                                "\u2461\u30008周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。\r\n" +
                                "\u2462\u300016周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
                    } else {
                        msg = object.optString("msg");
                    }
                    // Code 10127 shows a confirm dialog and reports the error only when continue
                    // is tapped; cancel reports nothing. Any other code, including a missing one
                    // that optInt reads as 0, shows a toast and reports at once.
                    if (object.optInt("code") == 10127) {
                        String finalMsg = msg;
                        DialogUtil.showAntiAddictionConfirm(context, msg, new CommonTipDialog.CommonTipDialogListener() {
                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onContinueClick() {
                                AFPayEvent.onPayError(finalMsg);
                            }
                        });

                    } else {
                        Util.showToastOnUiThread(context, msg);
                        AFPayEvent.onPayError(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AFPayEvent.onPayError(e.toString());
                }
            }

            @Override
            public void onSuccess(String orderNo) {
                // The order number is stored on the shared pay info before the success event
                // fires.
                AFPayEvent.mPayInfo.setOrderNO(orderNo);
                Util.showToastOnUiThread(context, "充值成功，请关注游戏内是否发货。");
                AFPayEvent.onPaySuccess(orderNo);
            }
        });
    }
}
