/*
 * Drives the phone login page through its checks in order: first an empty number, then an unticked
 * privacy box, then valid input. It then counts the code requests that reach the server.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsalia.activity.AFAccountActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;

/** The login pages' checks before a request: an empty phone number or an unticked privacy box sends no code request. */
@RunWith(RobolectricTestRunner.class)
public class LoginInputTest {

    @Test
    public void emptyPhoneOrUntickedBoxSendsNoRequest() throws Exception {
        AFAccountActivity login = Game.openLogin(Game.init());
        // Ticks the box so that the empty number is the only failing check.
        Game.click(login, "af_login_phone_normal_checkbox");
        Game.click(login, "af_login_phone_normal_bt");
        assertTrue(ShadowToast.showedToast("该手机号不存在。"));

        // Unticks it again, so this time only the box is wrong.
        Game.click(login, "af_login_phone_normal_checkbox");
        Game.type(login, "af_login_phone_normal_et", "13700003333");
        Game.click(login, "af_login_phone_normal_bt");
        assertTrue(ShadowToast.showedToast("请先同意相关政策条款与协议再继续登录。"));

        Game.click(login, "af_login_phone_normal_checkbox");
        Game.click(login, "af_login_phone_normal_bt");
        Game.await("the code page", () -> "af_layout_login_phone_code".equals(login.getContainer().getCurrentPage()));
        // Exactly one request means the two refused clicks sent none.
        assertEquals(1, Collections.frequency(AccountApi.REQUESTS, "/android/login/phoneCode"));
    }
}
