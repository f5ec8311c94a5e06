/*
 * An account without a phone goes from the phone page to the password page and then to
 * forget-password. It must get the find-by-email tip dialog while the page stays put, and
 * continuing must open the password-retrieve page URL.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFAccountActivity;
import com.melsalia.constants.ApiUrls;
import com.melsalia.widgets.CommonTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;

/** An account with no bound phone (the backend's 10025) is sent to the website to find its password by email. */
@RunWith(RobolectricTestRunner.class)
public class FindByEmailTest {

    @Test
    public void anAccountWithoutPhoneGetsTheFindByEmailDialog() throws Exception {
        // A null phone is what makes the backend answer the forget request with the no-phone
        // error.
        AccountApi.addAccount("player03", null, "abc123");
        GameActivity game = Game.init();
        AFAccountActivity login = Game.openLogin(game);
        // The phone page's use-password link leads to the password page, whose forget button opens
        // the forget-password page.
        Game.click(login, "af_login_phone_normal_use_pass");
        Game.click(login, "af_login_password_back_forget_bt");
        Game.type(login, "af_login_forget_password_et", "player03");
        Game.click(login, "af_login_forget_password_bt");
        // The check waits until the dialog is a CommonTipDialog that is showing, because replies
        // arrive on worker threads.
        Game.await("the find-by-email dialog", () -> Game.dialog() instanceof CommonTipDialog && Game.dialog().isShowing());
        TextView body = Game.dialog().findViewById(login.getResources().getIdentifier("af_layout_tips_body", "id", login.getPackageName()));
        assertEquals("该账号绑定了邮箱，请前往官网通过邮箱找回密码。100000000", body.getText().toString());
        // The dialog appears on top of the forget-password page, so that page stays current.
        assertEquals("af_layout_login_forget_password", login.getContainer().getCurrentPage());
        Game.clickInDialog("af_tips_continue_bt");
        // Continue starts an activity whose data is the retrieve page URL, as a browser intent
        // carries it.
        assertEquals(ApiUrls.passwordRetrievePageUrl, shadowOf(login).getNextStartedActivity().getDataString());
    }
}
