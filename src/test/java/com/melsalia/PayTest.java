package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.constants.ApiUrls;
import com.melsalia.constants.SdkState;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.HttpResult;
import com.melsalia.model.UserSession;
import com.melsalia.utils.http.SyncHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.InitApi;
import standin.PayApi;

/** Job 14: pay through the cashier page (page 6); the result query decides onResult(10) or onResult(11). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void cashierPayEndsInElevenWhileUnpaidAndInTenOncePaid() throws Exception {
        InitApi.AF_CONFIG.put("enableNewNotice", 1).put("chargePopDelayTime", 0);
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        Game.await("onResult 1", () -> Game.called("onResult 1"));
        fakeLogin(game);

        payThroughCashier(game, false);
        Game.await("onResult 11", () -> Game.called("onResult 11"));
        payThroughCashier(game, true);
        Game.await("onResult 10", () -> Game.called("onResult 10"));
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        Game.await("the coupon tip", () -> windows.getViews().stream().anyMatch(v -> text(v).contains("1张优惠券")));
    }

    private static void payThroughCashier(GameActivity game, boolean paid) throws Exception {
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setPrice(6);
        params.setOrderID("cp-" + paid);
        params.setExtension("{\"notifyUrl\":\"https://game.example/notify\"}");
        JoyPay.getInstance().pay(params);
        Activity cashier = Game.next(game);
        assertTrue(cashier instanceof AFWebViewActivity);
        JSONObject info = new JSONObject(Game.callPage(cashier, "callGetUserInfoNative", "{}"));
        assertEquals(600, info.getInt("money"));
        HttpResult order = new HttpResult(ApiUrls.orderIndexUrl);
        order.putParam("uid", info.getString("uid"));
        order.putParam("cpOrderID", info.getString("cpOrderID"));
        order.putParam("payChannel", "alipay");
        order.dealResponse(new SyncHttp().httpPostByConnect(order.getUrl(), order.getParams()));
        String orderId = order.getJsonData().getString("orderID");
        Game.callPage(cashier, "callbackNO", new JSONObject().put("platformNO", orderId).put("platformChannel", "alipay").toString());
        if (paid) PayApi.markPaid(orderId);
        Game.callPage(cashier, "callResult", "{\"result\":\"paymentSuccess\"}");
    }

    private static String text(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    private static void fakeLogin(GameActivity game) {
        AFAccountEntity e = new AFAccountEntity();
        e.setUserId("9001");
        e.setToken("tok");
        e.setUsername("13800000000");
        e.setAdult(true);
        UserSession.getInstance().buildAccountInfos(game);
        UserSession.getInstance().addAccount(e);
        SdkState.getInstance().setStatus(4);
    }
}
