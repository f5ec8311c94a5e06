/*
 * Follows tracked events from the database to the upload. Init's joysdk events are uploaded and
 * their rows deleted. The AF init event is saved or uploaded after its own switch request. A
 * submitted role then produces an enterGame upload that carries the role's name. The last check is
 * an AES round trip.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;

import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.track.utils.AesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both switch requests, events saved in common_log, posted to the stand-in and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TrackUploadTest {

    @Test
    public void initAndRoleEventsAreSavedThenUploadedAndLeaveTheDatabase() throws Exception {
        Game.init();
        Game.await("the mix init events uploaded", () -> Game.uploaded("joysdk", "init", "joyCallbackSuccess") != null);
        // Deletion is waited for separately from the upload, and the row count must reach zero.
        Game.await("the uploaded rows deleted", () -> Game.trackRows("init", "joyCallbackSuccess") == 0);
        // The AF side's events wait for its own switch request, made after the protocol.
        Game.await("the AF init events saved", () -> Game.trackRows("init", "callbackSuccess") == 1
                || Game.uploaded("afsdk", "init", "callbackSuccess") != null);
        // The player/enterGame upload awaited below comes from submitting this role with data type
        // 3.
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("7");
        role.setServerID(2);
        role.setServerName("S2");
        JoyUser.getInstance().submitExtraData(role);
        Game.await("the AF init and the role events uploaded", () -> Game.uploaded("afsdk", "init", "callbackSuccess") != null
                && Game.uploaded("joysdk", "player", "enterGame") != null);
        Game.await("the uploaded rows deleted", () -> Game.trackRows("init", "callbackSuccess") == 0);
        // The role name set above must arrive in the uploaded event's properties as role_name.
        assertEquals("Hero", Game.uploaded("joysdk", "player", "enterGame").getJSONObject("properties").getString("role_name"));
        // This only checks that encrypting and then decrypting a string gives back the same
        // string.
        assertEquals("Hero", AesCipher.decrypt(AesCipher.encrypt("Hero")));
    }
}
