/*
 * Checks that "use other" on the one-key page starts an AFAccountActivity on top of it that opens
 * on the phone page.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;
import com.melsalia.mixsdk.plugin.JoyUser;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.InitApi;

/** "Use other" on the one-key page opens the phone page over it. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyOtherWayTest {

    @Test
    public void useOtherOpensThePhonePage() throws Exception {
        // The auth key is set before Game.init, as in the other one-key tests, so login opens the
        // one-key page rather than the account activity.
        InitApi.oneKeyAuthKey = "one-key-auth-key";
        GameActivity game = Game.init();
        JoyUser.getInstance().login();
        LoginAuthActivity page = (LoginAuthActivity) Game.next(game);
        Game.click(page, "af_login_one_key_use_other");
        AFAccountActivity login = (AFAccountActivity) Game.next(page);
        // The check is on the container's current page name; the activity class alone does not
        // show which login page is up.
        assertEquals("af_layout_login_phone_back", login.getContainer().getCurrentPage());
    }
}
