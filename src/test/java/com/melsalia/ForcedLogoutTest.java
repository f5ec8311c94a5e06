/*
 * Sets two play windows: the mix config's window ends first, and the AF config's window runs half
 * an hour longer. After a minor logs in, advancing to just before the earlier end must show that
 * window's toast. The last two callbacks must then be the mix logout error followed by onLogout.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.InitApi;

/** The mix SimpleDefaultAddiction logs a minor out just before the play window ends: tip, onResult 5, onLogout. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    @Test
    public void aMinorIsLoggedOutJustBeforeThePlayWindowEnds() throws Exception {
        Game.noon();
        long end = (System.currentTimeMillis() / 60000 + 3) * 60000;
        // The mix window ends at end, while the AF window runs 1800000 ms, which is 30 minutes,
        // later. The logout at end can therefore only come from the mix side.
        Game.playWindow(InitApi.JOY_CONFIG, end - 3600000, end, "The play window is over.");
        Game.playWindow(InitApi.AF_CONFIG, end - 3600000, end + 1800000, "The AF play window is over.");
        Game.loginMinor("13500008888");
        assertFalse(Game.token.getIsAdult());

        // The token timestamp is in seconds, so multiplying by 1000 gives milliseconds. This
        // leaves the clock twenty seconds before the mix window's end.
        shadowOf(Looper.getMainLooper()).idleFor(end - Game.token.getTimestamp() * 1000 - 20000, TimeUnit.MILLISECONDS);
        assertFalse(Game.called("onLogout"));
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        // The toast carries the mix window's tip, not the AF one, confirming which timer fired.
        assertEquals("The play window is over.", ShadowToast.getTextOfLatestToast());
        int size = Game.callbacks.size();
        // Only the last two callbacks are checked, in this order, because earlier ones come from
        // the login.
        assertEquals(Arrays.asList("onResult 5 SimpleDefaultAddiction callback logout", "onLogout"), Game.callbacks.subList(size - 2, size));
    }
}
