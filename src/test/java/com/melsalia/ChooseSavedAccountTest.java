/*
 * Saves two accounts a second apart, opens the account drop-down and taps its second row. It then
 * logs in by token, and both the callback's uid and the token's user name must belong to the
 * chosen account.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountApi;

/** A player picks the older of two saved accounts in the drop-down and logs in with its token. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSavedAccountTest {

    @Test
    public void theChosenAccountLogsIn() throws Exception {
        // loginTwoPhones turns auto-login off, so this login opens the token page with its
        // drop-down instead of finishing on its own.
        GameActivity game = Game.loginTwoPhones("13511114444", "13511115555");
        AFAccountActivity login = Game.openLogin(game);
        Game.click(login, "af_login_token_username_iv");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // Row 1 is the older account, because the drop-down lists the saved accounts newest first.
        Game.tap(list.getChildAt(1));
        assertFalse(popup.isShowing());
        EditText account = Game.view(login, "af_login_token_username_tv");
        // The chosen account appears as the field's hint, not as its text.
        assertEquals("13511114444", account.getHint().toString());
        Game.click(login, "af_login_token_login_bt");
        // Two successful logins came before this one, so a count of three marks the chosen
        // account's login.
        Game.await("a third onAuthResult", () -> Game.count("onAuthResult true") == 3);
        assertTrue(Game.callbacks.contains("onResult 4 " + AccountApi.find("13511114444").uid));
        assertEquals("13511114444", Game.token.getUserName());
    }
}
