/*
 * Configures a forced update (version 3.0.0, action 1) and launches the game. After the protocol
 * is accepted, it waits for the update dialog. Confirming sends one TapTap update request but
 * leaves the dialog open. Calling update again shows a new dialog.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.plugin.JoyUpdate;
import com.taptap.services.update.TapUpdate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InitApi;

/** A forced update (action 1) stays open after confirm and shows again for the same version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateForcedTest {

    @Test
    public void aForcedUpdateStaysOpenAfterConfirmAndShowsAgain() throws Exception {
        InitApi.JOY_CONFIG.put("gameVersionUpdate", new JSONObject().put("version", "3.0.0").put("operator", 2)
                .put("action", 1).put("description", "3.0.0 is required"));
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        // Coming back from the protocol to the game comes before the update dialog, so the wait
        // below starts after it.
        Game.back(protocol, game);
        Game.await("the update dialog", () -> Game.view("joy_update_dialog_body") != null);
        Dialog first = Game.dialog();

        Game.clickInDialog("joy_update_dialog_confirm");
        assertTrue(first.isShowing());
        // One request made while the dialog stays showing is what separates action 1 from the
        // action-0 case, where confirm closes the dialog.
        assertEquals(1, TapUpdate.getUpdateRequests());

        JoyUpdate.getInstance().update();
        // A different Dialog object means update() built a new dialog for the same version instead
        // of skipping it.
        assertNotSame(first, Game.dialog());
        assertTrue(Game.dialog().isShowing());
    }
}
