package com.melsalia;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsalia.mixsdk.plugin.JoyUser;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InitApi;

/** A minor who logs out inside the play window takes the curfew timer along; no logout dialog comes at its end. */
@RunWith(RobolectricTestRunner.class)
public class CurfewAfterLogoutTest {

    @Test
    public void aLogoutInsideThePlayWindowDropsTheCurfewTimer() throws Exception {
        Game.noon();
        long end = (System.currentTimeMillis() / 60000 + 3) * 60000;
        Game.playWindow(InitApi.AF_CONFIG, end - 3600000, end, "The play window is over.");
        InitApi.JOY_CONFIG.put("underAgeLogin", 0);
        Game.loginMinor("13500009999");
        JoyUser.getInstance().logout();
        Game.await("onLogout", () -> Game.called("onLogout"));

        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        assertNull(Game.view("af_tips_continue_bt"));
    }
}
