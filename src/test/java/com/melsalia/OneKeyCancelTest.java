package com.melsalia;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InitApi;

/** Job 9: with a one-key auth key and no saved account, login opens the one-key page; back cancels the login. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyCancelTest {

    @Test
    public void backOnTheOneKeyPageEndsInTheCancelResult() throws Exception {
        InitApi.oneKeyAuthKey = "one-key-auth-key";
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        Game.await("onResult 1", () -> Game.called("onResult 1"));
        JoyUser.getInstance().login();
        LoginAuthActivity page = (LoginAuthActivity) Game.next(game);
        assertNotNull(page.findViewById(page.getResources().getIdentifier("af_login_one_key_use_other", "id", page.getPackageName())));
        page.onBackPressed();
        Game.await("the cancel result", () -> Game.called("onResult 5 cancel"));
    }
}
