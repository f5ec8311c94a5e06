/*
 * Maps pay way 0 to virtualPay, logs in and pays a price of 6 with an empty extension. It then
 * waits for the game listener to receive onResult with code 11 and the unpaid message.
 */
package com.melsalia;

import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.plugin.JoyPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayApi;

/** A virtualPay way goes to the virtual-pay module, whose order stays unpaid: onResult(11). */
@RunWith(RobolectricTestRunner.class)
public class VirtualPayTest {

    @Test
    public void virtualPayWayGoesToTheModuleAndEndsUnpaid() throws Exception {
        PayApi.PAY_WAYS.put(0, "virtualPay");
        Game.loginByPhone("13800000001");
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setExtension("{}");
        JoyPay.getInstance().pay(params);
        Game.await("onResult 11", () -> Game.called("onResult 11 未支付"));
    }
}
