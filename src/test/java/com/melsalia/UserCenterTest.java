package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.constants.SdkState;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the user center (page 0) and its bridge handlers. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void accountCenterAnswersTheLoggedInPlayerAndCloses() throws Exception {
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        Game.await("onResult 1", () -> Game.called("onResult 1"));
        AFAccountEntity e = new AFAccountEntity();
        e.setUserId("9001");
        e.setToken("tok");
        e.setUsername("13800000000");
        UserSession.getInstance().buildAccountInfos(game);
        UserSession.getInstance().addAccount(e);
        SdkState.getInstance().setStatus(4);

        JoyUser.getInstance().showAccountCenter();
        Activity center = Game.next(game);
        assertTrue(center instanceof AFWebViewActivity);
        JSONObject info = new JSONObject(Game.callPage(center, "callGetUserInfoNative", "{}"));
        assertEquals("9001", info.getString("userID"));
        assertEquals("13800000000", info.getString("username"));
        boolean auto = info.getBoolean("autoLoginState");
        assertEquals(!auto, new JSONObject(Game.callPage(center, "callChangeAutoLoginState", "{}")).getBoolean("autoLoginState"));
        Game.callPage(center, "callClosePage", "{}");
        assertTrue(center.isFinishing());
    }
}
