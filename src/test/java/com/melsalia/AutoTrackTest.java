package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import java.security.Permission;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** $appStart, $appPause and $appEnd from the activity lifecycle; a crash saved and posted as $appCrashed. */
@RunWith(RobolectricTestRunner.class)
public class AutoTrackTest {

    @Test
    public void lifecycleEventsAndACrashAreUploaded() throws Exception {
        Activity game = Game.init();
        Game.await("$appStart uploaded", () -> Game.uploaded("joysdk", "$appStart", "") != null);
        // As the system does when the game leaves the screen and when its activities go.
        ReflectionHelpers.callInstanceMethod(game, "performPause");
        for (Activity activity : new ArrayList<>(Game.created)) ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
        assertEquals(1, Game.trackRows("$appPause", ""));
        assertEquals(1, Game.trackRows("$appEnd", ""));

        // The crash handler kills the process and exits, as on a device; the exit is refused here so the test lives on.
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("game thread crashed");
            });
            crashing.start();
            crashing.join();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, exit[0]);
        Game.await("$appCrashed uploaded", () -> Game.uploaded("joysdk", "$appCrashed", "") != null);
        assertTrue(Game.uploaded("joysdk", "$appCrashed", "").getString("#event_content").contains("game thread crashed"));
        assertTrue(Game.uploaded("joysdk", "$appEnd", "") != null && Game.uploaded("joysdk", "$appPause", "") != null);
    }
}
