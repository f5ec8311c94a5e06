package com.melsalia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.model.UserSession;
import com.melsalia.module.CallbackAdapter;
import com.melsalia.module.CallbackManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: an enter-game record reaches AFSDK.submitRoleInfo, is kept and handed to tracking; one missing a required field is refused. */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {

    @Test
    public void anEnterGameRoleIsKeptAndTrackedAndOneWithoutANameIsRefused() throws Exception {
        GameActivity game = Game.launch();
        Activity protocol = Game.next(game);
        Game.clickInDialog("af_layout_protocol_accept");
        Game.back(protocol, game);
        Game.await("onResult 1", () -> Game.called("onResult 1"));

        final List<String> tracked = new ArrayList<>();
        CallbackManager.instance().addCallback(new CallbackAdapter() {
            @Override
            public void submit() {
                tracked.add(UserSession.getInstance().getRoleInfo().getRoleName());
            }
        });
        JoyUser.getInstance().submitExtraData(role("Alaric"));
        assertEquals("Alaric", UserSession.getInstance().getRoleInfo().getRoleName());
        assertEquals(12, UserSession.getInstance().getRoleInfo().getRoleLevel());
        assertEquals("[Alaric]", tracked.toString());

        JoyUser.getInstance().submitExtraData(role(null));
        assertEquals("Alaric", UserSession.getInstance().getRoleInfo().getRoleName());
        assertEquals("[Alaric]", tracked.toString());
    }

    private static UserExtraData role(String name) {
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleID("r-77");
        data.setRoleName(name);
        data.setRoleLevel("12");
        data.setServerID(5);
        data.setServerName("Isles 5");
        data.setZoneID("z1");
        data.setZoneName("East");
        return data;
    }
}
