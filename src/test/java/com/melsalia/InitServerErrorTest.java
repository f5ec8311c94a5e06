/*
 * Makes the AF init request fail and checks that init still ends in onResult 1 once the protocol
 * page is accepted, without applying the server's config.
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

/** An AF init that the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class InitServerErrorTest {

    @Test
    public void anInitTheServerRefusesStillCompletesWithTheBuiltInConfig() throws Exception {
        // Sets the status the init request answers with, here 500, a server error.
        InitApi.afInitError = 500;
        // The server offers a different serviceQQ; because the request fails, this value must not
        // reach AFCommon.
        InitApi.AF_CONFIG.put("serviceQQ", "24680");
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        Game.await("onResult 1", () -> Game.called("onResult 1"));
        // The built-in value stays, showing that the refused init left the config untouched.
        assertEquals("100000000", AFCommon.serviceQQ);
    }
}
