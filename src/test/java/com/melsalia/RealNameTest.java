package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.widgets.CommonTipDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.InitApi;

/**
 * A login the backend says is not real-name verified opens the real-name page (page 4) through the certification
 * dialog; closed unverified it goes back to the login screen (its token page), verified there as an adult it completes
 * the login, and the adult stays logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void realNamePageSendsTheUnverifiedBackToLoginAndLetsAVerifiedAdultIn() throws Exception {
        InitApi.AF_CONFIG.put("enableCertification", 1);
        AccountApi.Account account = AccountApi.addAccount("13800000002", "13800000002", "pass1234");
        account.certified = false;
        GameActivity game = Game.enterPhoneCode("13800000002");

        Activity page = realNamePage(game);
        Game.callPage(page, "closeIDAuthPage", "{\"hadIDAuth\":\"false\",\"isAdult\":\"false\"}");
        AFAccountActivity again = (AFAccountActivity) Game.next(page);
        assertEquals("af_layout_login_token", again.getContainer().getCurrentPage());
        assertFalse(Game.called("onResult 4"));

        Game.click(again, "af_login_token_login_bt");
        page = realNamePage(game);
        account.certified = true;
        Game.callPage(page, "closeIDAuthPage", "{\"hadIDAuth\":\"true\",\"isAdult\":\"true\"}");
        Game.await("onAuthResult", () -> Game.called("onAuthResult true"));
        assertTrue(page.isFinishing());
        assertTrue(Game.token.getIsAdult());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertFalse(Game.called("onLogout"));
    }

    /** The certification dialog's "go" after a login: the real-name page it opens. */
    private static Activity realNamePage(GameActivity game) throws Exception {
        Game.await("the real-name dialog", () -> Game.dialog() instanceof CommonTipDialog && Game.dialog().isShowing());
        Game.clickInDialog("af_tips_continue_bt");
        Activity page = Game.next(game);
        assertTrue(page instanceof AFWebViewActivity);
        assertFalse(Game.called("onResult 4"));
        return page;
    }
}
