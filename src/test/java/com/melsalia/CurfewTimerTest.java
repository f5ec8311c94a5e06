/*
 * A minor logs in inside a play window that ends within three minutes. The test advances the main
 * looper to just before the end and checks when the logout dialog appears, then continues through
 * the dialog to onLogout.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsalia.model.UserSession;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InitApi;

/**
 * A minor who logs in inside the play window confirms and plays; just before the window
 * ends the logout dialog appears, and continuing reaches onLogout.
 */
@RunWith(RobolectricTestRunner.class)
public class CurfewTimerTest {

    @Test
    public void aMinorInsideThePlayWindowIsLoggedOutWhenItEnds() throws Exception {
        Game.noon();
        long end = (System.currentTimeMillis() / 60000 + 3) * 60000;
        Game.playWindow(InitApi.AF_CONFIG, end - 3600000, end, "The play window is over.");
        InitApi.JOY_CONFIG.put("underAgeLogin", 0);
        Game.loginMinor("13500007777");

        // This is the time left in ms, measured by the server's clock; the session timestamp is in
        // seconds, hence the times 1000.
        long left = end - UserSession.getInstance().getServerTimestamp() * 1000;
        // At twenty seconds before the end, no dialog may be showing yet.
        shadowOf(Looper.getMainLooper()).idleFor(left - 20000, TimeUnit.MILLISECONDS);
        assertNull(Game.view("af_tips_continue_bt"));
        // Fifteen seconds later, which is five seconds before the end, the dialog must already
        // show, so the timer fires somewhere between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        assertEquals("The play window is over.", Game.text("af_layout_tips_body"));
        Game.clickInDialog("af_tips_continue_bt");
        Game.await("onLogout", () -> Game.called("onLogout"));
    }
}
