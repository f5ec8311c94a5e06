/*
 * Resets a password through the forget pages, then logs in by password on a fresh account
 * activity. The reset code request is counted on AccountApi.REQUESTS to show that going back and
 * forward within the limit does not send a second code. After the reset, the old password must be
 * refused with no auth and the new one must end in onAuthResult true.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;
import standin.InitApi;

/** Forget pages, reset code (once per 60 s), new password; the account is saved and password login takes the new password only. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        AccountApi.addAccount("player02", "13800009999", "old123");
        // Both flags are set before Game.init.
        InitApi.AF_CONFIG.put("enableCustomerService", 1).put("autoLogin", 0);
        GameActivity game = Game.init();
        AFAccountActivity login = Game.openLogin(game);
        Game.click(login, "af_login_phone_normal_use_pass");
        Game.click(login, "af_login_password_back_forget_bt");
        Game.click(login, "af_login_forget_index_password");
        Game.type(login, "af_login_forget_password_et", "player02");
        Game.click(login, "af_login_forget_password_bt");
        // The switch to the reset page is waited for, since it follows the code request.
        Game.await("the reset page", () -> "af_layout_login_reset_password".equals(login.getContainer().getCurrentPage()));
        // The tip masks the bound phone: "13800009999" is shown as "138****9999".
        assertEquals("验证码已发送至手机：138****9999", ((TextView) Game.view(login, "af_login_reset_password_tips_tv")).getText().toString());
        // Going back and pressing the forget button again must return to the reset page without a
        // new request.
        Game.click(login, "af_login_reset_password_back");
        Game.click(login, "af_login_forget_password_bt");
        assertEquals("af_layout_login_reset_password", login.getContainer().getCurrentPage());
        // Exactly one phoneRetrieveCode request may reach AccountApi, though the button was
        // pressed twice.
        assertEquals(1, AccountApi.REQUESTS.stream().filter("/android/password/phoneRetrieveCode"::equals).count());

        // The code is the last one AccountApi sent to this phone.
        Game.type(login, "af_login_reset_password_code_et", AccountApi.lastCode("13800009999"));
        Game.type(login, "af_login_rest_password_new_password_et", "new456");
        Game.click(login, "af_login_reset_password_confirm_bt");
        // Confirming the reset starts a new account activity; the old one is not reused for the
        // checks that follow.
        AFAccountActivity again = (AFAccountActivity) Game.next(login);
        // The token page's hint shows player02, so the account was saved by the reset.
        assertEquals("player02", ((EditText) Game.view(again, "af_login_token_username_tv")).getHint().toString());
        // From the token page the way to the password page goes through the phone page.
        Game.click(again, "af_login_token_use_other");
        Game.click(again, "af_login_phone_back_use_pass");
        Game.click(again, "af_login_password_back_checkbox");
        Game.type(again, "af_login_password_back_username_et", "player02");
        Game.type(again, "af_login_password_back_password_et", "old123");
        Game.click(again, "af_login_password_back_login_bt");
        // The latest toast must be the refusal message; an earlier toast does not count.
        Game.await("the old password refused", () -> "账号或密码错误。".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login must not have produced any auth callback.
        assertFalse(Game.called("onAuthResult"));
        Game.type(again, "af_login_password_back_password_et", "new456");
        Game.click(again, "af_login_password_back_login_bt");
        Game.await("onAuthResult", () -> Game.called("onAuthResult true"));
    }
}
