/*
 * Logs in by phone and opens the user center in two ways: through showAccountCenter and by tapping
 * the float button. The first page's bridge handlers are called by name with an empty JSON
 * argument. They must return the logged-in user, flip the auto-login state and close the page, and
 * no saved track event may contain the access token. From the second page, switching account leads
 * to onLogout and a new login screen.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.melsalia.presenter.SdkPresenter;
import com.melsalia.track.TrackSDKImpl;
import com.melsalia.track.bean.TrackParams;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;

/** The user center (page 0), from JoyUser.showAccountCenter and from the float button, and its bridge handlers. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void userCenterAnswersTheLoggedInPlayerAndSwitchesAccount() throws Exception {
        GameActivity game = Game.loginByPhone("13800000001");
        JoyUser.getInstance().showAccountCenter();
        Activity center = Game.next(game);
        assertTrue(center instanceof AFWebViewActivity);
        // The handler answers with a JSON string, which is parsed to read the user's fields.
        JSONObject info = new JSONObject(Game.callPage(center, "callGetUserInfoNative", "{}"));
        assertEquals(AccountApi.find("13800000001").uid, info.getString("userID"));
        assertEquals("13800000001", info.getString("username"));
        boolean auto = info.getBoolean("autoLoginState");
        // The toggle answers with the new state, which must be the opposite of the state read just
        // before it.
        assertEquals(!auto, new JSONObject(Game.callPage(center, "callChangeAutoLoginState", "{}")).getBoolean("autoLoginState"));
        Game.callPage(center, "callClosePage", "{}");
        assertTrue(center.isFinishing());
        // The single info call above should leave exactly one center/callGetUserInfoNative row.
        Game.await("the user info event saved", () -> Game.trackRows("center", "callGetUserInfoNative") == 1);
        // Every common_log row is searched, not only the center one, for the token the info call
        // returned.
        for (Object saved : (List<?>) TrackSDKImpl.getInstance().queryData("common_log", null)) {
            assertFalse("a saved event holds the access token", String.valueOf(((TrackParams) saved).getEventContent()).contains(info.getString("accessToken")));
        }

        // The float view is reached through the presenter's manager and controller fields and
        // tapped directly.
        Game.tap(SdkPresenter.getInstance().floatingViewManager.floatViewController.floatView);
        Activity fromFloat = Game.next(game);
        assertTrue(fromFloat instanceof AFWebViewActivity);
        Game.callPage(fromFloat, "callSwitchAccount", "{}");
        Game.await("onLogout and the login screen", () -> Game.called("onLogout"));
        assertTrue(Game.next(game) instanceof com.melsalia.activity.AFAccountActivity);
    }
}
