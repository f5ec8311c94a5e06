/*
 * Logs in by password to an account that AccountApi flags for verification, then checks that the
 * safe-verify page opens with the masked phone and that auth comes only after the SMS code is
 * typed.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;

/** A login the backend answers with the verify action completes only with the code sent to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class RiskVerifyTest {

    @Test
    public void aVerifyRequiredLoginCompletesOnlyAfterTheCode() throws Exception {
        // Setting verify on the account makes AccountApi answer its login with the verify action.
        AccountApi.addAccount("player01", "13800008888", "abc123").verify = true;
        GameActivity game = Game.init();
        AFAccountActivity login = Game.openLogin(game);
        Game.click(login, "af_login_phone_normal_use_pass");
        Game.click(login, "af_login_password_back_checkbox");
        Game.type(login, "af_login_password_back_username_et", "player01");
        Game.type(login, "af_login_password_back_password_et", "abc123");
        Game.click(login, "af_login_password_back_login_bt");
        Game.await("the safe-verify page", () -> "af_layout_login_safe_verify".equals(login.getContainer().getCurrentPage()));
        // The page masks the bound phone: "13800008888" is shown as "138****8888".
        assertEquals("验证码已发送至138****8888", ((TextView) Game.view(login, "af_login_safe_send_tv")).getText().toString());
        // Until the code is entered, no auth callback may have fired.
        assertFalse(Game.called("onAuthResult"));

        // Typing the code is enough to finish; no confirm button is clicked.
        Game.type(login, "af_login_safe_verify_et", AccountApi.lastCode("13800008888"));
        Game.await("onAuthResult", () -> Game.called("onAuthResult true"));
    }
}
