/*
 * Finds the clickable spans in the text beside the privacy box on the login page and clicks each
 * one. For each, it reads the URL last loaded into the dialog's web view, checks which buttons are
 * shown, then closes the dialog before the next span.
 */
package com.melsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.widgets.UserProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each of the two links beside the login page's privacy box opens the agreement dialog (mode 2) on its
 * own page, with the close button and both tabs shown and no accept or refuse; close closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinksTest {

    @Test
    public void eachLinkOpensItsOwnPageInTheAgreementDialog() throws Exception {
        AFAccountActivity login = Game.openLogin(Game.init());
        // The link text is the second child of the checkbox row.
        TextView links = (TextView) ((ViewGroup) Game.view(login, "af_login_phone_normal_checkbox")).getChildAt(1);
        assertTrue(links.isShown());
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two spans are expected; more or fewer would also change which pages the loop
        // checks.
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            String link = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(links);
            // The main looper is idled so the dialog the click posts is shown before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            UserProtocolDialog dialog = (UserProtocolDialog) Game.dialog();
            String page = shadowOf(dialog.protocolWebView).getLastLoadedUrl();
            // The span's own text picks the page: text containing 用户协议 must load /agreement.html,
            // and any other must load /privacy-policy.html.
            assertTrue(link + " opened " + page, page.endsWith(link.contains("用户协议") ? "/agreement.html" : "/privacy-policy.html"));
            assertTrue(dialog.userProtocolButton.isShown() && dialog.privacyPolicyButton.isShown());
            assertFalse(dialog.acceptButton.isShown() || dialog.refuseButton.isShown());
            Game.clickInDialog("af_layout_protocol_close");
            // Each dialog must be closed before the next span is clicked, so Game.dialog returns
            // the new one.
            assertFalse(dialog.isShowing());
        }
    }
}
