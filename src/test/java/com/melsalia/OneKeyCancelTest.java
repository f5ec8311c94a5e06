package com.melsalia;

import static org.junit.Assert.assertNotNull;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InitApi;

/** With a one-key auth key and no saved account, login opens the one-key page; back cancels the login. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyCancelTest {

    @Test
    public void backOnTheOneKeyPageEndsInTheCancelResult() throws Exception {
        InitApi.oneKeyAuthKey = "one-key-auth-key";
        GameActivity game = Game.init();
        JoyUser.getInstance().login();
        LoginAuthActivity page = (LoginAuthActivity) Game.next(game);
        assertNotNull(Game.view(page, "af_login_one_key_use_other"));
        page.onBackPressed();
        Game.await("the cancel result", () -> Game.called("onResult 5 cancel"));
    }
}
