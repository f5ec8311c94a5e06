/*
 * Logs in by phone and then changes that account's token on the backend side. The saved token is
 * refused, and the player lands on the phone page with the account filled in and no new
 * onAuthResult.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.InitApi;

/** A saved token the backend no longer takes sends the player to the phone page with the account filled in. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredTokenTest {

    @Test
    public void aRefusedTokenFallsBackToThePhonePage() throws Exception {
        // With auto-login off, the token page waits for the login button instead of trying the
        // token by itself.
        InitApi.AF_CONFIG.put("autoLogin", 0);
        GameActivity game = Game.loginByPhone("13800001212");
        // The backend now holds a different token, so the one the client saved no longer matches.
        AccountApi.find("13800001212").token = "signed in elsewhere";
        AFAccountActivity login = Game.openLogin(game);
        Game.click(login, "af_login_token_login_bt");
        Game.await("the phone page", () -> "af_layout_login_phone_normal".equals(login.getContainer().getCurrentPage()));
        assertEquals("13800001212", ((EditText) Game.view(login, "af_login_phone_normal_et")).getText().toString());
        // Only the first phone login reached onAuthResult; the refused token produced none.
        assertEquals(1, Game.count("onAuthResult"));
    }
}
