package com.melsalia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A login produces login events that are uploaded and leave the database. */
@RunWith(RobolectricTestRunner.class)
public class LoginTrackTest {

    @Test
    public void aLoginUploadsItsLoginEvents() throws Exception {
        Game.loginByPhone("13800000023");
        Game.await("the login events uploaded", () -> Game.uploaded("joysdk", "login", "joyCallbackSuccess") != null);
        Game.await("the uploaded rows deleted", () -> Game.trackRows("login", "joyCallbackSuccess") == 0);
    }
}
