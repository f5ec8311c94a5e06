/*
 * Pays two orders through the cashier web page after a phone login. payThroughCashier calls
 * JoyPay.pay, then plays the page's own part by hand: it reads user info from the page, posts an
 * order to the pay host, hands the order number back to the page and reports paymentSuccess. The
 * page reports success both times, so only the backend's order state, set through PayApi.markPaid,
 * decides between onResult 11 and onResult 10. text gathers visible text from window views so the
 * coupon tip can be found.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.constants.ApiUrls;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.model.HttpResult;
import com.melsalia.utils.http.SyncHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.InitApi;
import standin.PayApi;

/** Pay through the cashier page (page 6); the backend's order state decides onResult(10) or (11); the coupon tip after a paid order. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void cashierPayEndsInElevenWhileUnpaidAndInTenOncePaidThenShowsTheCouponTip() throws Exception {
        // Both keys are set before login; with a delay of 0 the coupon tip can show without
        // waiting.
        InitApi.AF_CONFIG.put("enableNewNotice", 1).put("chargePopDelayTime", 0);
        GameActivity game = Game.loginByPhone("13800000001");

        // The first order is never marked paid, so it must end in onResult 11.
        payThroughCashier(game, "cp-1", false);
        Game.await("onResult 11", () -> Game.called("onResult 11"));
        String orderId = payThroughCashier(game, "cp-2", true);
        // The success callback must carry the backend order id that payThroughCashier returned,
        // not the game's order id.
        Game.await("onResult 10", () -> Game.called("onResult 10 " + orderId));
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        // The tip is looked for among all views in the game's window manager, flattened to text by
        // text().
        Game.await("the coupon tip", () -> windows.getViews().stream().anyMatch(v -> text(v).contains("1张优惠券")));
    }

    /** The game's JoyPay.pay, then the cashier page's part: user info, its order on the pay host, the order number, the result. */
    private static String payThroughCashier(GameActivity game, String cpOrderId, boolean paid) throws Exception {
        PayParams params = new PayParams();
        params.setProductId("gem60");
        // A price of 6 comes back from the page as money 600, as asserted below.
        params.setPrice(6);
        params.setOrderID(cpOrderId);
        params.setExtension("{\"notifyUrl\":\"https://game.example/notify\"}");
        JoyPay.getInstance().pay(params);
        Activity cashier = Game.next(game);
        assertTrue(cashier instanceof AFWebViewActivity);
        JSONObject info = new JSONObject(Game.callPage(cashier, "callGetUserInfoNative", "{}"));
        assertEquals(600, info.getInt("money"));
        // The cashier page's order post is made directly: uid, accessToken, cpOrderID and money
        // are copied from the page's user info, with alipay as the channel.
        HttpResult order = new HttpResult(ApiUrls.orderIndexUrl);
        for (String key : new String[]{"uid", "accessToken", "cpOrderID", "money"}) order.putParam(key, info.getString(key));
        order.putParam("payChannel", "alipay");
        order.dealResponse(new SyncHttp().httpPostByConnect(order.getUrl(), order.getParams()));
        String orderId = order.getJsonData().getString("orderID");
        // The backend order number is passed to the page before the result, so the page knows
        // which order to check.
        Game.callPage(cashier, "callbackNO", new JSONObject().put("platformNO", orderId).put("platformChannel", "alipay").toString());
        // markPaid runs between callbackNO and callResult, so the order's state is already set
        // when the result is handled.
        if (paid) PayApi.markPaid(orderId);
        Game.callPage(cashier, "callResult", "{\"result\":\"paymentSuccess\"}");
        return orderId;
    }

    /**
     * Returns a TextView's own text, or the text of all descendants joined in child order; any
     * other view gives an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        // The loop condition checks the type on each pass, so a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
