/*
 * Launches the app up to the protocol page, refuses it, and checks that a CommonTipDialog follows
 * and that init does not report onResult 1.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFProtocolActivity;
import com.melsalia.constants.AFCommon;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.module.CallbackManager;
import com.melsalia.module.ICallback;
import com.melsalia.widgets.CommonTipDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.InitApi;

/** Refusing the protocol page. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRefuseTest {

    @Test
    public void refusingTheProtocolShowsTheRefuseDialogAndInitDoesNotComplete() throws Exception {
        // Game.launch is used instead of Game.init, so start-up stops at the protocol page.
        GameActivity game = Game.launch();
        // Only the step to the next activity matters; the refuse button is in the dialog shown
        // over it.
        Game.next(game);
        Game.clickInDialog("af_layout_protocol_refuse");
        assertTrue(Game.dialog() instanceof CommonTipDialog);
        // A half-second pause gives any late init work time to run, so the missing "onResult 1" is
        // not just a callback that has not arrived yet.
        Thread.sleep(500);
        assertFalse(Game.called("onResult 1"));
    }
}
