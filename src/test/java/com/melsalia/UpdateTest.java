/*
 * Configures a non-forced update (version 2.0.1, action 0) and launches the game. After the
 * protocol is accepted, the update dialog shows the configured description. Confirming closes the
 * dialog and sends one TapTap update request from the game activity. Calling update again for the
 * same version adds no shown dialog.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.plugin.JoyUpdate;
import com.taptap.services.update.TapUpdate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.InitApi;

/** The init config's game update shows the update dialog once per version; confirm reaches TapTap. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void theUpdateDialogShowsOnceForAVersionAndConfirmReachesTapTapUpdate() throws Exception {
        InitApi.JOY_CONFIG.put("gameVersionUpdate", new JSONObject().put("version", "2.0.1").put("operator", 1)
                .put("action", 0).put("description", "2.0.1 brings the new map"));
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        Game.await("the update dialog", () -> Game.view("joy_update_dialog_body") != null);
        Dialog update = Game.dialog();
        // The dialog body shows the description field of gameVersionUpdate as it is.
        assertEquals("2.0.1 brings the new map", ((TextView) Game.view("joy_update_dialog_body")).getText().toString());

        Game.clickInDialog("joy_update_dialog_confirm");
        assertFalse(update.isShowing());
        assertEquals(1, TapUpdate.getUpdateRequests());
        // The update request must be made with the game activity itself, not with the protocol
        // activity or the dialog.
        assertSame(game, TapUpdate.getUpdateActivity());

        // The count of shown dialogs is taken before the repeat call, so any new dialog for 2.0.1
        // would make it grow.
        int shown = ShadowDialog.getShownDialogs().size();
        JoyUpdate.getInstance().update();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
