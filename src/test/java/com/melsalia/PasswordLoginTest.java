/*
 * Runs a password login twice on the same page: a wrong password must leave the page open with no
 * success callback, then the right one must end in onAuthResult with a success token named after
 * the account.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;

/** Password page, MD5 password; a wrong one shows the server's message, the right one logs in and authenticates. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheRightOneLogsIn() throws Exception {
        AccountApi.Account account = AccountApi.addAccount("player01", "13900002222", "abc123");
        GameActivity game = Game.init();
        AFAccountActivity login = Game.openLogin(game);
        Game.click(login, "af_login_phone_normal_use_pass");
        // The agreement box is ticked once; the second attempt reuses the page and relies on it
        // staying ticked.
        Game.click(login, "af_login_password_back_checkbox");
        Game.type(login, "af_login_password_back_username_et", "player01");
        // "abc124" differs from the stored "abc123" only in its last character, so the refusal
        // turns on the password alone.
        Game.type(login, "af_login_password_back_password_et", "abc124");
        Game.click(login, "af_login_password_back_login_bt");
        Game.await("the server's message", () -> ShadowToast.showedToast("账号或密码错误。"));
        // After the refusal the page must still be open and no "onResult 4" may have been
        // recorded.
        assertFalse(login.isFinishing());
        assertFalse(Game.called("onResult 4"));

        // Only the password is retyped; the username typed for the first attempt is kept.
        Game.type(login, "af_login_password_back_password_et", "abc123");
        Game.click(login, "af_login_password_back_login_bt");
        Game.await("onAuthResult", () -> Game.called("onAuthResult"));
        assertTrue(Game.callbacks.contains("onResult 4 " + account.uid));
        assertTrue(Game.token.isSuccess());
        assertEquals("player01", Game.token.getUserName());
        assertTrue(login.isFinishing());
    }
}
