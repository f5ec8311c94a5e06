package com.melsalia;

import com.melsalia.mixsdk.plugin.JoyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: a login called before init has finished fails, and both login events are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LoginTrackTest {

    @Test
    public void loginBeforeInitFailsAndItsLoginEventsAreUploaded() throws Exception {
        Game.next(Game.launch());
        JoyUser.getInstance().login();
        Game.await("onResult 5", () -> Game.called("onResult 5"));
        Game.await("the login events uploaded", () -> Game.uploaded("joysdk", "login", "joyCallbackFailure") != null
                && Game.uploaded("joysdk", "login", "sdkCallbackFailure") != null);
        Game.await("the uploaded rows deleted", () -> Game.trackRows("login", "joyCallbackFailure") == 0);
    }
}
