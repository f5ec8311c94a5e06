/*
 * Submits an enter-game record after a phone login and follows it into UserSession, into every
 * registered callback's submit, and into GameApi.ROLES (keyed by uid) and GameApi.JOY_ROLES (keyed
 * by phone number). A second record with a null role id must leave the kept role and the tracked
 * list unchanged.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;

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

import standin.GameApi;

/**
 * After login, an enter-game record reaches AFSDK.submitRoleInfo, is kept, handed to tracking and
 * reported to the AF and mix backends; one without a role id is refused by the AF side.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {

    @Test
    public void anEnterGameRoleIsKeptTrackedAndReportedAndOneWithoutARoleIdIsRefused() throws Exception {
        Game.loginByPhone("13800001717");
        // The uid is read after login so the AF report can be looked up by it.
        String uid = UserSession.getInstance().getCurrentUserId();

        final List<String> tracked = new ArrayList<>();
        // The callback reads the role name from UserSession at the moment submit runs, so it
        // records what was kept, not what was passed.
        CallbackManager.instance().addCallback(new CallbackAdapter() {
            @Override
            public void submit() {
                tracked.add(UserSession.getInstance().getRoleInfo().getRoleName());
            }
        });
        JoyUser.getInstance().submitExtraData(role("r-501"));
        assertEquals("Seraphine", UserSession.getInstance().getRoleInfo().getRoleName());
        // The role level is set as the string "15" and read back from the session as the number
        // 15.
        assertEquals(15, UserSession.getInstance().getRoleInfo().getRoleLevel());
        assertEquals("[Seraphine]", tracked.toString());
        // The two reports arrive separately; the wait ends only when both are present.
        Game.await("both role reports", () -> GameApi.ROLES.containsKey(uid) && GameApi.JOY_ROLES.containsKey("13800001717"));
        assertEquals("r-501", GameApi.ROLES.get(uid).optString("roleID"));
        assertEquals("Frost 12", GameApi.ROLES.get(uid).optString("serverName"));
        // The mix report keeps the level as the string "15".
        assertEquals("15", GameApi.JOY_ROLES.get("13800001717").optString("roleLevel"));

        JoyUser.getInstance().submitExtraData(role(null));
        // After the null-id record the kept role id is still "r-501", so the session was not
        // overwritten.
        assertEquals("r-501", UserSession.getInstance().getRoleInfo().getRoleId());
        // submit was not called again; the list still holds only the first name.
        assertEquals("[Seraphine]", tracked.toString());
    }

    private static UserExtraData role(String roleId) {
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleID(roleId);
        data.setRoleName("Seraphine");
        data.setRoleLevel("15");
        data.setServerID(12);
        data.setServerName("Frost 12");
        data.setZoneID("z1");
        data.setZoneName("East");
        return data;
    }
}
