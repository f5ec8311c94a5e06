/*
 * A worker thread that asks the server for the result of the current order, using the order number
 * and pay way stored in AFPayEvent.mPayInfo, while a loading dialog is shown.
 */
package com.melsalia.presenter;

import com.melsalia.listener.AFPayEvent;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.DestroyableThread;
import com.melsalia.utils.DialogUtil;
import com.melsalia.web.ServerApi;

public class PayResultQueryTask extends DestroyableThread {

    private final PayWebViewClient presenter;

    public PayResultQueryTask(PayWebViewClient presenter) {
        this.presenter = presenter;
    }

	@Override
	public void run() {
        DialogUtil.showLoading(presenter.getActivity(), "查询支付结果...");
        final HttpResult result = ServerApi.getInstance().requestWebPayResult(AFPayEvent.mPayInfo.getOrderNO(), AFPayEvent.mPayInfo.getPayWay());
        DialogUtil.dismissLoading();

        // The server reply is handed back on the UI thread, where finishWithResult reports it and
        // closes the page.
        presenter.getActivity().runOnUiThread(() -> PayWebViewClient.handlePayResult(presenter, result));
    }

}
