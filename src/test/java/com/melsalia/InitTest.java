/*
 * Runs a first start from launch to onResult 1. The protocol page is accepted, the
 * READ_PHONE_STATE request that follows is answered as interrupted, and the values the server sent
 * in its config end up in AFCommon.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

/** Splash, game activity, JoySDK.init, protocol page accepted, phone-state request interrupted, onResult(1). */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initWithProtocolAcceptedEndsInResultOneAndUpdatesTheServerConfig() throws Exception {
        InitApi.AF_CONFIG.put("serviceQQ", "24680").put("enableTourist", 1);
        GameActivity game = Game.launch();
        // Set before the protocol is accepted, so the phone-state permission is requested after
        // it.
        AFCommon.enableImei = true; // as a game that ships canGetImei=1
        Activity protocol = Game.next(game);
        assertTrue(protocol instanceof AFProtocolActivity);
        // The protocol page shown at init offers no close view.
        assertFalse(Game.view("af_layout_protocol_close").isShown());
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays are what Android delivers when a permission request is interrupted; init
        // must still finish without a grant.
        game.onRequestPermissionsResult(25801, new String[0], new int[0]); // the request was interrupted
        Game.await("onResult 1", () -> Game.called("onResult 1"));
        assertEquals("24680", AFCommon.serviceQQ);
        // enableTourist was sent as 1 and is read as true.
        assertTrue(AFCommon.enableTourist);
    }
}
