/*
 * Checks the login path for a TapTap player whose identity is already bound. With TapTap login
 * switched on, the player clicks the tap button and the authorization is answered. The game then
 * gets a successful token for the bound account, and the login screen closes.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsalia.activity.AFAccountActivity;
import com.taptap.sdk.TapLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.InitApi;
import standin.QuickLoginApi;
import standin.TapTapServer;

/** A TapTap user already bound to an account logs in at once, without the bind page. */
@RunWith(RobolectricTestRunner.class)
public class TapTapBoundLoginTest {

    @Test
    public void boundTapTapLoginEndsInASuccessfulAuth() throws Exception {
        InitApi.AF_CONFIG.put("enableTaptapLogin", 1);
        // The server's unionid is bound to a newly added account before the login screen opens, so
        // authorization finds an existing binding.
        QuickLoginApi.bind(TapTapServer.unionid, AccountApi.addAccount("tapplayer", "13800003333", "secret1"));
        AFAccountActivity login = Game.openLogin(Game.init());
        Game.click(login, "af_login_phone_normal_use_tap");
        TapLoginHelper.authorize();
        Game.await("onAuthResult", () -> Game.called("onAuthResult"));
        assertTrue(Game.token.isSuccess());
        assertEquals("tapplayer", Game.token.getUserName());
        // Finishing the login activity shows the flow ended here and did not move to another page.
        assertTrue(login.isFinishing());
    }
}
