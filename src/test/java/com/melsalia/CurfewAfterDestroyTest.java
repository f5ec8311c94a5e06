/*
 * A minor logs in inside a play window, and then the SDK is destroyed. After enough idle time to
 * pass the window's end, no logout dialog may be showing.
 */
package com.melsalia;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsalia.mixsdk.JoySDK;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InitApi;

/** The game is destroyed while a minor plays inside the play window; no logout dialog comes at its end. */
@RunWith(RobolectricTestRunner.class)
public class CurfewAfterDestroyTest {

    @Test
    public void aDestroyInsideThePlayWindowDropsTheCurfewTimer() throws Exception {
        Game.noon();
        // This rounds down to the minute and adds three, because the window is stored as HH:mm.
        // For example, 12:00:40 gives 12:03:00, an end two to three minutes ahead.
        long end = (System.currentTimeMillis() / 60000 + 3) * 60000;
        Game.playWindow(InitApi.AF_CONFIG, end - 3600000, end, "The play window is over.");
        InitApi.JOY_CONFIG.put("underAgeLogin", 0);
        Game.loginMinor("13500008888");
        JoySDK.getInstance().onDestroy();

        // Five minutes of main-looper time passes the window's end, which is the point where the
        // timer would otherwise fire.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        assertNull(Game.view("af_tips_continue_bt"));
    }
}
