package com.melsalia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the backend stand-in, then the app from its manifest (JoyApplication,
 * SplashActivity, the game activity, JoySDK.init), printing each screen and callback, up to the
 * protocol page where the SDK waits for the player. Not part of the test suite; run it with
 * mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        android.app.Activity page = Game.next(Game.launch());
        System.out.println("[dialog] " + Game.dialog().getClass().getName() + " on " + page.getClass().getName()
                + ": waiting for the player");
    }
}
