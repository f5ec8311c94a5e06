package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dalteno.lord.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameApi;
import standin.InitApi;

/** Job 18: with new notices on, the server's notice pops up after login; its link opens the browser and closes it. */
@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {

    @Test
    public void theNoticePopsUpAfterLoginAndItsLinkOpensTheBrowser() throws Exception {
        InitApi.AF_CONFIG.put("enableNewNotice", 1);
        GameApi.NOTICES.add(new JSONObject().put("id", 3).put("type", 1).put("message", "Double drops this weekend")
                .put("targetUrl", "https://webapp.gamevendor.example/event/3"));
        GameActivity game = Game.loginByPhone("13700005555");
        Game.await("the notice", () -> Game.view("af_dialog_notice_message") != null);
        Dialog notice = Game.dialog();
        assertEquals("Double drops this weekend", Game.text("af_dialog_notice_message"));

        Game.clickInDialog("af_dialog_notice_link");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://webapp.gamevendor.example/event/3", browser.getDataString());
        assertFalse(notice.isShowing());
    }
}
