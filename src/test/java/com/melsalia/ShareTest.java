/*
 * Shares to TapTap and to the Hykb forum with the shipped app id, checking the builder's fields
 * and the forum id. It then removes one module at a time from ModuleManager's map and shares to
 * that channel, putting each module back before removing the other.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.model.ShareParams;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.module.HykbSDK;
import com.melsalia.module.IModule;
import com.melsalia.module.ModuleManager;
import com.taptapshare.TapTapShareBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share to channel from the shipped config (app id 23030201, the game whose TapTap ids and Hykb forum AofeiShare carries). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareToTapTapAndToTheHykbForumReachTheirModules() throws Exception {
        GameActivity game = Game.launch();
        ShareParams params = new ShareParams();
        params.setActivity(game);
        params.setShareType(ShareParams.TYPE_SHARE_TAPTAP);
        params.setTitle("Lord of the isles");
        params.setContent("my new castle");
        JoyShare.getInstance().share2Channel(params);
        TapTapShareBuilder shared = TapTapShareBuilder.getLastShared();
        // The group label comes from the config, not from ShareParams.
        assertEquals("327867", shared.groupLabelId);
        assertEquals("Lord of the isles", shared.title);
        assertEquals("my new castle", shared.contents);

        params.setShareType(ShareParams.TYPE_SHARE_HYKB);
        JoyShare.getInstance().share2Channel(params);
        // The Hykb share records the forum it opened, 30978 for this app id.
        assertEquals("30978", HykbSDK.getOpenedForum());

        // A game that loads only one of the two modules: a share to the other one does nothing.
        IModule tapTap = ModuleManager.instance().modules.remove(4);
        params.setShareType(ShareParams.TYPE_SHARE_TAPTAP);
        params.setTitle("Another title");
        JoyShare.getInstance().share2Channel(params);
        // The last share still has the first title, so the share without the module never reached
        // TapTap.
        assertEquals("Lord of the isles", TapTapShareBuilder.getLastShared().title);
        ModuleManager.instance().modules.put(4, tapTap);
        // Key 5 is removed only after key 4 is restored, so one module is missing at a time.
        ModuleManager.instance().modules.remove(5);
        params.setShareType(ShareParams.TYPE_SHARE_HYKB);
        // The test passes for this share as long as share2Channel returns without throwing.
        JoyShare.getInstance().share2Channel(params);
    }
}
