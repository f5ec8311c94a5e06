package com.melsalia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;
import com.melsalia.activity.AFWebViewActivity;
import com.melsalia.widgets.CommonTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.InitApi;

/**
 * Job 11: a login the backend says is not real-name verified opens the real-name page (page 4) through the certification
 * dialog; closed unverified it goes back to login, closed as a verified adult it completes the login.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void realNamePageSendsTheUnverifiedBackToLoginAndLetsAVerifiedAdultIn() throws Exception {
        InitApi.AF_CONFIG.put("enableCertification", 1);
        AccountApi.addAccount("13800000002", "13800000002", "pass1234").certified = false;
        GameActivity game = Game.init();

        Activity page = realNamePageAfterLogin(game, Game.openLogin(game));
        Game.callPage(page, "closeIDAuthPage", "{\"hadIDAuth\":\"false\",\"isAdult\":\"false\"}");
        Activity login = Game.next(page);
        assertTrue(login instanceof AFAccountActivity);
        assertFalse(Game.called("onResult 4"));

        page = realNamePageAfterLogin(game, (AFAccountActivity) login);
        Game.callPage(page, "closeIDAuthPage", "{\"hadIDAuth\":\"true\",\"isAdult\":\"true\"}");
        Game.await("onAuthResult", () -> Game.called("onAuthResult true"));
        assertTrue(page.isFinishing());
    }

    /** Phone + code login on the login screen, then the certification dialog's "go": the real-name page it opens. */
    private static Activity realNamePageAfterLogin(GameActivity game, AFAccountActivity login) throws Exception {
        Game.click(login, "af_login_phone_normal_checkbox");
        Game.type(login, "af_login_phone_normal_et", "13800000002");
        Game.click(login, "af_login_phone_normal_bt");
        Game.await("the code page", () -> "af_layout_login_phone_code".equals(login.getContainer().getCurrentPage()));
        Game.type(login, "af_login_phone_code_et", AccountApi.lastCode("13800000002"));
        Game.await("the real-name dialog", () -> Game.dialog() instanceof CommonTipDialog && Game.dialog().isShowing());
        Game.clickInDialog("af_tips_continue_bt");
        Activity page = Game.next(game);
        assertTrue(page instanceof AFWebViewActivity);
        assertFalse(Game.called("onResult 4"));
        return page;
    }
}
