/*
 * Calls exitSDK on a launched game and checks that the confirm dialog shows its question and
 * positive label. Tapping the neutral button must close the dialog and leave the game activity
 * running.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.JoySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** ExitSDK asks for confirmation; cancel keeps the game running. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void exitShowsTheConfirmDialogAndCancelKeepsTheGame() throws Exception {
        GameActivity game = Game.launch();
        JoySDK.getInstance().exitSDK();
        // This takes the latest alert dialog Robolectric has seen, which is the one exitSDK just
        // showed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏?", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The neutral button acts as cancel here; Game.tap fails if the button is not shown to the
        // player.
        Game.tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}
