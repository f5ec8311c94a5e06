/*
 * Opens AFNoticeActivity over two notices and pages from the first to the last, checking the
 * loaded URL, the page index text and the previous button's colour, then closes it. It then opens
 * JoyNoticeActivity with a content extra and checks its text and the OK result it sets when left
 * by back.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalteno.lord.GameActivity;
import com.melsalia.activity.AFNoticeActivity;
import com.melsalia.mixsdk.widget.JoyNoticeActivity;
import com.melsalia.model.AFNoticeEntity;
import com.melsalia.utils.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice pages: AFNoticeActivity pages through its notices; JoyNoticeActivity shows one and closes with OK. */
@RunWith(RobolectricTestRunner.class)
public class NoticePagesTest {

    @Test
    public void theNoticePagesOpenPageThroughAndClose() throws Exception {
        GameActivity game = Game.init();
        AFNoticeEntity.addNotice("https://webapp.gamevendor.example/notice/1");
        AFNoticeEntity.addNotice("https://webapp.gamevendor.example/notice/2");
        PageNavigator.openNotice(game);
        Activity notices = Game.next(game);
        assertTrue(notices instanceof AFNoticeActivity);
        // Checks that the panel was laid out with a height and not collapsed to zero.
        assertTrue("the notice panel has a size", notices.findViewById(id(notices, "af_notice_root")).getHeight() > 0);
        WebView web = notices.findViewById(id(notices, "af_notice_webview"));
        TextView index = notices.findViewById(id(notices, "af_notice_page_index_tv"));
        Button previous = notices.findViewById(id(notices, "af_notice_pre_bt"));
        assertEquals("https://webapp.gamevendor.example/notice/1", shadowOf(web).getLastLoadedUrl());
        assertEquals("1/2", index.getText().toString());
        // On page 1 of 2 the previous button has the disabled colour.
        assertEquals(notices.getColor(color(notices, "af_notice_text_unable")), previous.getCurrentTextColor());

        Game.click(notices, "af_notice_next_ll");
        // The second click on the last page keeps it at 2/2, so paging stops at the end rather
        // than wrapping.
        Game.click(notices, "af_notice_next_ll");
        assertEquals("2/2", index.getText().toString());
        assertEquals("https://webapp.gamevendor.example/notice/2", shadowOf(web).getLastLoadedUrl());
        // Once a page lies behind, the previous button takes the normal colour.
        assertEquals(notices.getColor(color(notices, "af_notice_text")), previous.getCurrentTextColor());
        Game.click(notices, "af_notice_close");
        assertTrue(notices.isFinishing());

        // Started for a result so that the code the page sets on leaving can be checked.
        game.startActivityForResult(new Intent(game, JoyNoticeActivity.class).putExtra(JoyNoticeActivity.EXTRA_CONTENT, "Server maintenance at 3:00"), 1234);
        Activity notice = Game.next(game);
        assertTrue(shadowOf(notice.getWindow().getDecorView()).innerText().contains("Server maintenance at 3:00"));
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
    }

    /**
     * Resource look-ups by name; both this and color give 0 for an unknown name.
     */
    private static int id(Activity page, String name) {
        return page.getResources().getIdentifier(name, "id", page.getPackageName());
    }

    private static int color(Activity page, String name) {
        return page.getResources().getIdentifier(name, "color", page.getPackageName());
    }
}
