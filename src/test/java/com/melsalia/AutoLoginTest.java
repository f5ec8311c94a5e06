/*
 * Logs in once by phone and then calls login again. The saved token must finish the second login
 * without the player's help, and the login screen must be left on its empty page.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;

/** With auto-login allowed, a later login goes through with the saved token and shows no page. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void theSavedAccountLogsInByItselfWhenAutoLoginIsAllowed() throws Exception {
        GameActivity game = Game.loginByPhone("13800005555");
        AFAccountActivity login = Game.openLogin(game);
        // Game.count matches by prefix, so only successful results are counted here; the first one
        // came from the phone login.
        Game.await("a second onAuthResult", () -> Game.count("onAuthResult true") == 2);
        assertTrue(AccountApi.REQUESTS.contains("/android/login/token"));
        assertEquals("af_layout_login_empty", login.getContainer().getCurrentPage());
    }
}
