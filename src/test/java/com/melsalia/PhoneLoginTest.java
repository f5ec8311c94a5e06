/*
 * Logs in with phone and SMS code through Game.loginByPhone, then checks the callbacks and token
 * against the account AccountApi holds for that number, and the welcome banner.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalteno.lord.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;

/** JoyUser.login(), phone page, code page -> onResult(4, uid), mix auth -> onAuthResult, welcome banner. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void phoneAndCodeLoginEndsInResultFourAndASuccessfulAuth() throws Exception {
        GameActivity game = Game.loginByPhone("13800001111");
        AccountApi.Account account = AccountApi.find("13800001111");
        assertTrue(Game.callbacks.contains("onResult 4 " + account.uid));
        assertTrue(Game.token.isSuccess());
        // The token's SDK user id must equal the backend uid that was also sent with onResult 4.
        assertEquals(account.uid, Game.token.getSdkUserId());
        assertEquals("13800001111", Game.token.getUserName());
        // The banner masks the middle four digits: "13800001111" is shown as "138****1111".
        assertEquals("138****1111，欢迎回来！", ((TextView) Game.view(game, "af_welcome_username_tv")).getText().toString());
    }
}
