package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.dalteno.lord.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GameApi;
import standin.InitApi;

/**
 * With new notices on, the server's notice pops up after login and its state is reported when it
 * closes: its link opens the browser; closed unticked it pops up at the next login, ticked "不再提示" it does not.
 * On a phone held sideways the message shows, and the box and the close button fit in the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xxhdpi")
public class NoticePopupTest {

    @Test
    public void theNoticePopsUpAfterLoginAndItsStateIsReportedWhenItCloses() throws Exception {
        InitApi.AF_CONFIG.put("enableNewNotice", 1);
        GameApi.NOTICES.add(new JSONObject().put("id", 3).put("type", 1).put("message", "Double drops this weekend")
                .put("targetUrl", "https://webapp.gamevendor.example/event/3"));
        GameApi.NOTICES.add(new JSONObject().put("id", 11).put("type", 2).put("message", "Maintenance Friday 02:00-04:00"));
        GameActivity game = Game.loginByPhone("13700005555");
        Dialog notice = awaitNotice(null, "Double drops this weekend");
        TextView message = (TextView) Game.view("af_dialog_notice_message");
        Rect seen = new Rect();
        assertTrue(message.getGlobalVisibleRect(seen) && seen.height() >= message.getPaddingTop() + message.getLineHeight());
        assertTrue(Game.wholeInDialog("af_dialog_notice_checkbox") && Game.wholeInDialog("af_dialog_notice_close"));
        Game.clickInDialog("af_dialog_notice_link");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://webapp.gamevendor.example/event/3", browser.getDataString());
        assertFalse(notice.isShowing());
        Game.await("the report of the followed link", () -> GameApi.NOTICE_REPORTS.contains("1 0 1 1"));

        Game.openLogin(game);
        notice = awaitNotice(notice, "Double drops this weekend");
        Game.clickInDialog("af_dialog_notice_checkbox");
        Game.clickInDialog("af_dialog_notice_close");
        Game.await("the report of the ticked box", () -> GameApi.NOTICE_REPORTS.contains("1 1 1 0"));

        Game.openLogin(game);
        awaitNotice(notice, "Maintenance Friday 02:00-04:00");
    }

    /** Waits for a notice dialog other than the given one, with this message. */
    private static Dialog awaitNotice(Dialog other, String message) throws Exception {
        Game.await("the notice " + message, () -> Game.dialog() != other && Game.view("af_dialog_notice_message") != null
                && Game.text("af_dialog_notice_message").equals(message));
        return Game.dialog();
    }
}
