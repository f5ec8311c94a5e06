/*
 * A minor logs in outside the play window and gets the anti-addiction tip, carrying the window's
 * text. Continuing ends the login with the onResult 5 error and never with onResult 4.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.InitApi;

/** A minor who logs in outside the play window gets the anti-addiction tip; continuing ends the login with an error. */
@RunWith(RobolectricTestRunner.class)
public class CurfewTipTest {

    @Test
    public void aMinorOutsideThePlayWindowGetsTheTipAndALoginError() throws Exception {
        // Marking the account as not adult is what puts it under the play-window rules.
        AccountApi.addAccount("13500006666", "13500006666", "abc123").adult = false;
        Game.noon();
        long now = System.currentTimeMillis();
        // The window opens one to two hours from now, so this login falls outside it. Calling noon
        // first keeps both times within the same day.
        Game.playWindow(InitApi.AF_CONFIG, now + 3600000, now + 7200000, "Minors may play one hour in the evening.");
        Game.enterPhoneCode("13500006666");
        Game.await("the anti-addiction tip", () -> Game.view("af_tips_continue_bt") != null);
        assertEquals("防沉迷提示", Game.text("af_layout_tips_tittle"));
        assertEquals("Minors may play one hour in the evening.", Game.text("af_layout_tips_body"));

        Game.clickInDialog("af_tips_continue_bt");
        // Waiting stops at the first onResult 5, and the next assert checks that it carries the
        // tip's text.
        Game.await("the login error", () -> Game.called("onResult 5"));
        assertTrue(Game.callbacks.contains("onResult 5 Minors may play one hour in the evening."));
        assertFalse(Game.called("onResult 4"));
    }
}
