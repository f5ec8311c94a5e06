/*
 * Drives one-key login from JoyUser.login through the carrier page to a finished auth: with
 * InitApi.oneKeyAuthKey set, the first activity started from the game is the LoginAuthActivity,
 * and ticking its privacy box then tapping login ends in onAuthResult.
 */
package com.melsalia;

import static org.junit.Assert.assertTrue;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.Carrier;
import standin.InitApi;

/** One-key page, privacy ticked, login tapped -> carrier token -> quick-phone login -> onResult(4), onAuthResult. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void oneKeyTokenLoginEndsInASuccessfulAuth() throws Exception {
        InitApi.oneKeyAuthKey = "one-key-auth-key";
        GameActivity game = Game.init();
        JoyUser.getInstance().login();
        LoginAuthActivity page = (LoginAuthActivity) Game.next(game);
        Game.tap(page.privacyCheckBox);
        Game.tap(page.loginButton);
        Game.await("onAuthResult", () -> Game.called("onAuthResult"));
        // The expected uid is looked up by Carrier.phoneNumber, so onResult 4 must report the
        // account that matches the carrier's number.
        assertTrue(Game.callbacks.contains("onResult 4 " + AccountApi.find(Carrier.phoneNumber).uid));
        assertTrue(Game.token.isSuccess());
        assertTrue(page.isFinishing());
    }
}
