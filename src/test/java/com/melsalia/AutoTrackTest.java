package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: $appStart, $appPause and $appEnd from the activity lifecycle; a crash saved and posted as $appCrashed. */
@RunWith(RobolectricTestRunner.class)
public class AutoTrackTest {

    @Test
    public void lifecycleEventsAndACrashAreUploaded() throws Exception {
        List<Activity> created = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity);
            }
            public void onActivityStarted(Activity activity) {
            }
            public void onActivityResumed(Activity activity) {
            }
            public void onActivityPaused(Activity activity) {
            }
            public void onActivityStopped(Activity activity) {
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Activity game = Game.init();
        Game.await("$appStart uploaded", () -> Game.uploaded("joysdk", "$appStart", "") != null);
        // As the system does when the game leaves the screen and when its activities go.
        ReflectionHelpers.callInstanceMethod(game, "performPause");
        for (Activity activity : created) ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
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
