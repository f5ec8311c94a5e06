/*
 * Starts the application once under Robolectric and checks that the startup work has already
 * happened by the time the test runs. The manifest's application class, the developer config, the
 * plugins and the modules must all be loaded, and the default-key cipher must round-trip a
 * config-style entry.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsalia.mixsdk.JoyApplication;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.manager.PluginManager;
import com.melsalia.mixsdk.manager.SdkConfigManager;
import com.melsalia.mixsdk.utils.AesCipher;
import com.melsalia.module.ModuleManager;
import com.melsalia.module.TapTapSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts from the manifest and loads its configs and modules. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartLoadsDeveloperConfigPluginsAndModules() throws Exception {
        // Robolectric builds the application named in the manifest, so this fails if the manifest
        // names another class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JoyApplication);
        assertTrue(SdkConfigManager.getInstance().isLoaded());
        assertEquals(23030201, JoySDK.getInstance().getAppID());
        // The value is read by key from the loaded developer config, so a missing key or another
        // value fails here.
        assertEquals("com.dalteno.lord.GameActivity", SdkConfigManager.getInstance().getMetaString("JoySDK_Game_Activity"));
        assertTrue(PluginManager.getInstance().isLoaded());
        assertTrue(PluginManager.getInstance().hasPlugin(10));
        assertTrue(ModuleManager.instance().getOneModuleInstance(4) instanceof TapTapSDK);
        // This checks only the round trip: encrypting and then decrypting with the default key
        // must give back the plain text, whatever the ciphertext is.
        assertEquals("JOY_APPID=1", AesCipher.decryptWithDefaultKey(AesCipher.encryptWithDefaultKey("JOY_APPID=1")));
    }
}
