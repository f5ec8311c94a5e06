/*
 * Switches the app id to 1001 after launch, then shares to TapTap and to Hykb. The TapTap share
 * must stop with the parameter-error toast before any TapTapShareBuilder is recorded, and the Hykb
 * share must open no forum.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.model.ShareParams;
import com.melsalia.mixsdk.plugin.JoyShare;
import com.melsalia.module.HykbSDK;
import com.taptapshare.TapTapShareBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** For another game, without TapTap ids (app id 1001), the share is refused before TapTap. */
@RunWith(RobolectricTestRunner.class)
public class ShareOtherGameTest {

    @Test
    public void aGameWithoutTapTapIdsGetsTheParameterErrorAndNoForum() throws Exception {
        GameActivity game = Game.launch();
        // The app id changes only after launch, so start-up still runs with the shipped config.
        Game.developerConfig("JOY_APPID", "1001");
        ShareParams params = new ShareParams();
        params.setActivity(game);
        params.setShareType(ShareParams.TYPE_SHARE_TAPTAP);
        params.setTitle("Lord of the isles");
        JoyShare.getInstance().share2Channel(params);
        assertEquals("TapTap分享参数错误。", ShadowToast.getTextOfLatestToast());
        // A null last share shows TapTapShareBuilder was never reached.
        assertNull(TapTapShareBuilder.getLastShared());

        params.setShareType(ShareParams.TYPE_SHARE_HYKB);
        JoyShare.getInstance().share2Channel(params);
        // The Hykb share is checked only by its effect: no forum was opened.
        assertNull(HykbSDK.getOpenedForum());
    }
}
