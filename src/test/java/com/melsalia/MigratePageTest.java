/*
 * Opens JoyUserMigrateActivity from the game and checks its start URL and title, and that back
 * leaves it open. It also checks how load errors switch between the web view and the error view,
 * and that the close view finishes the page.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.widget.JoyUserMigrateActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account migrate page opens with its layout; a failed load shows the error view, which retries; back does not close it, the close view does. */
@RunWith(RobolectricTestRunner.class)
public class MigratePageTest {

    @Test
    public void theMigratePageOpensRetriesOnTheErrorViewAndClosesOnlyByItsCloseView() throws Exception {
        GameActivity game = Game.launch();
        game.startActivity(new Intent(game, JoyUserMigrateActivity.class));
        Activity page = Game.next(game);
        WebView web = page.findViewById(id(page, "joy_migrate_webview"));
        assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
        assertEquals("账号迁移", ((android.widget.TextView) page.findViewById(id(page, "joy_migrate_title"))).getText().toString());

        page.onBackPressed();
        assertFalse(page.isFinishing());
        // A picture of the page that fails to load leaves the page shown.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        // The proxy answers false to every method, so isForMainFrame() is false. This is an error
        // on a sub-resource such as a picture, which must leave the web view shown and the error
        // view hidden.
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(id(page, "joy_migrate_error")).getVisibility());
        // The older error callback reports a main-frame failure. Clicking the error view then
        // reloads, so the web view is shown again and the error view hidden.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://www.baidu.com");
        Game.click(page, "joy_migrate_error");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(id(page, "joy_migrate_error")).getVisibility());
        Game.click(page, "joy_migrate_close");
        assertTrue(page.isFinishing());
    }

    /**
     * Looks up a view id by its resource name; getIdentifier gives 0 when no such id exists.
     */
    private static int id(Activity page, String name) {
        return page.getResources().getIdentifier(name, "id", page.getPackageName());
    }
}
