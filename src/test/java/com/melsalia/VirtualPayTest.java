package com.melsalia;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.constants.SdkState;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.plugin.JoyPay;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayApi;

/** Job 14: a virtualPay way goes to the virtual-pay module, whose order stays unpaid: onResult(11). */
@RunWith(RobolectricTestRunner.class)
public class VirtualPayTest {

    @Test
    public void virtualPayWayGoesToTheModuleAndEndsUnpaid() throws Exception {
        PayApi.PAY_WAYS.remove(1);
        PayApi.PAY_WAYS.put(0, "virtualPay");
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        Game.await("onResult 1", () -> Game.called("onResult 1"));
        AFAccountEntity e = new AFAccountEntity();
        e.setUserId("9001");
        e.setToken("tok");
        UserSession.getInstance().buildAccountInfos(game);
        UserSession.getInstance().addAccount(e);
        SdkState.getInstance().setStatus(4);

        PayParams params = new PayParams();
        params.setPrice(6);
        params.setExtension("{}");
        JoyPay.getInstance().pay(params);
        Game.await("onResult 11", () -> Game.called("onResult 11 未支付"));
    }
}
