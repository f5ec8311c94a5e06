/*
 * Logs in once by phone, then reopens the login screen and checks the token page. The page should
 * show the saved account masked, with the full number as the hint. Its login button should call
 * the token endpoint and produce a second successful auth.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.InitApi;

/** A later login offers the saved account on the token page and logs in with its token. */
@RunWith(RobolectricTestRunner.class)
public class TokenLoginTest {

    @Test
    public void theSavedAccountLogsInAgainWithItsToken() throws Exception {
        // Turned off so that the second login can only come from the button click below.
        InitApi.AF_CONFIG.put("autoLogin", 0);
        GameActivity game = Game.loginByPhone("13800004444");
        AFAccountActivity login = Game.openLogin(game);
        assertEquals("af_layout_login_token", login.getContainer().getCurrentPage());
        EditText account = Game.view(login, "af_login_token_username_tv");
        // The shown name keeps the first three and last four digits, so 13800004444 becomes
        // 138****4444.
        assertEquals("138****4444", account.getText().toString());
        assertEquals("13800004444", account.getHint().toString());
        Game.click(login, "af_login_token_login_bt");
        // loginByPhone already produced one successful auth, so a count of two means the token
        // login itself succeeded.
        Game.await("a second onAuthResult", () -> Game.count("onAuthResult true") == 2);
        assertTrue(AccountApi.REQUESTS.contains("/android/login/token"));
        assertTrue(login.isFinishing());
    }
}
