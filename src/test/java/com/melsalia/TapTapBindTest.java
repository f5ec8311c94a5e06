/*
 * Turns on TapTap login, taps the TapTap icon and completes authorization through TapLoginHelper.
 * Because the account is unbound, the bind-phone page opens; binding a phone with its SMS code
 * ends in onAuthResult with that phone as the user name.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;
import com.taptap.sdk.TapLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.InitApi;

/** TapTap icon, TapTap authorize, unbound -> bind page, phone code, bind -> onAuthResult. */
@RunWith(RobolectricTestRunner.class)
public class TapTapBindTest {

    @Test
    public void unboundTapTapLoginCompletesAfterBindingAPhone() throws Exception {
        // The flag is set before Game.init, since the icon's visibility is checked straight after.
        InitApi.AF_CONFIG.put("enableTaptapLogin", 1);
        GameActivity game = Game.init();
        AFAccountActivity login = Game.openLogin(game);
        assertEquals(View.VISIBLE, Game.view(login, "af_login_phone_normal_use_tap").getVisibility());
        Game.click(login, "af_login_phone_normal_use_tap");
        // Authorization is completed by calling TapLoginHelper directly after the tap.
        TapLoginHelper.authorize();
        // The wait ends only when the container switches to the bind-phone page.
        Game.await("the bind page", () -> "af_layout_login_bind_phone".equals(login.getContainer().getCurrentPage()));
        Game.type(login, "af_login_bind_phone_phone_et", "13800002222");
        Game.click(login, "af_login_bind_phone_get_code_btn");
        // The code is read only once AccountApi has one for this phone, so the code field is never
        // filled with null.
        Game.await("the SMS", () -> AccountApi.lastCode("13800002222") != null);
        Game.type(login, "af_login_bind_phone_code_et", AccountApi.lastCode("13800002222"));
        Game.click(login, "af_login_bind_phone_confirm_bt");
        Game.await("onAuthResult", () -> Game.called("onAuthResult"));
        assertTrue(Game.token.isSuccess());
        // The user name is the newly bound phone number.
        assertEquals("13800002222", Game.token.getUserName());
    }
}
