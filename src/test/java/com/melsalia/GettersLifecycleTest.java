/*
 * Checks the values JoySDK's getters return once the game has started, then drives a second
 * GameActivity through pause and resume and checks that both lifecycle calls reach a callback
 * registered with CallbackManager. The callback is a dynamic proxy that records the name of every
 * method it receives, so the test depends on no particular ICallback implementation.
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

/** JoySDK getters and the lifecycle forwarded to AFSDK. */
@RunWith(RobolectricTestRunner.class)
public class GettersLifecycleTest {

    @Test
    public void gettersGiveTheConfigValuesAndTheLifecycleReachesAFSDK() throws Exception {
        Game.next(Game.launch());
        final List<String> seen = new ArrayList<>();
        // The handler answers equals by identity so the manager can compare the proxy with itself,
        // and returns null for every other call.
        CallbackManager.instance().addCallback((ICallback) Proxy.newProxyInstance(ICallback.class.getClassLoader(),
                new Class<?>[]{ICallback.class}, (proxy, method, args) -> {
                    seen.add(method.getName());
                    return "equals".equals(method.getName()) ? proxy == args[0] : null;
                }));
        JoySDK sdk = JoySDK.getInstance();
        assertEquals(23030201, sdk.getAppID());
        assertEquals("joy1001key7c3e", sdk.getAppKey());
        assertEquals(1, sdk.getCurrChannel());
        assertEquals("official", sdk.getCurrentChannelName());
        assertEquals("https://serverapi-qa.gameservice.example/sdk/index", sdk.getAuthURL());
        assertTrue(sdk.isDebug());
        assertFalse(sdk.isTestChannel());
        // No login happens in this test, so the user id is empty and there is no token.
        assertEquals("", sdk.getSDKUserID());
        assertNull(sdk.getUToken());
        assertFalse(sdk.getDeviceIDRandom().isEmpty());
        // The random device id must be the same on two calls, not drawn afresh each time.
        assertEquals(sdk.getDeviceIDRandom(), sdk.getDeviceIDRandom());

        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class).setup();
        second.pause();
        second.resume();
        // The recorded names are the failure message, so a failure shows which calls the callback
        // did receive.
        assertTrue(seen.toString(), seen.contains("onPause"));
        assertTrue(seen.toString(), seen.contains("onResume"));
    }
}
