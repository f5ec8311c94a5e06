/*
 * Builds SpannableString values in which one or two character ranges get a LinkSpan wrapping a
 * click listener, a foreground color and, optionally, an underline. Each method builds on the one
 * before: createUnderlinedDualSpan calls createDualClickSpan, which calls createClickableSpan, so
 * all three share the same color and range rules.
 */
package com.melsalia.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

public class ClickSpanUtils
{
    /**
     * start and end index into text, with end exclusive, and setSpan rejects ranges that fall
     * outside the text. Example: for "Agree to Terms", start 9 and end 14 mark "Terms". The color
     * is set even when callback is null, so a range can be colored without being clickable.
     */
    public static SpannableString createClickableSpan(final String text, final View.OnClickListener callback, final int start, final int end, final int color)
    {
        SpannableString spanString = new SpannableString(text);
        if(callback != null)
        {
            LinkSpan clickableSpan = new LinkSpan(callback);
            spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spanString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static SpannableString createDualClickSpan(final String text, final View.OnClickListener callback, final int start, final int end, final View.OnClickListener callback2, final int start2, final int end2, final int color)
    {
        SpannableString spanString = createClickableSpan(text, callback, start, end, color);

        if(callback2 != null)
        {
            LinkSpan clickableSpan2 = new LinkSpan(callback2);
            spanString.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spanString.setSpan(new ForegroundColorSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static SpannableString createUnderlinedDualSpan(final String text, final View.OnClickListener callback, final int start, final int end, final View.OnClickListener callback2, final int start2, final int end2, final int color)
    {
        SpannableString spanString = createDualClickSpan(text, callback, start, end, callback2, start2, end2, color);

        // Both ranges are underlined on top of the link and color spans already set, but these
        // spans use SPAN_EXCLUSIVE_INCLUSIVE where the others use SPAN_EXCLUSIVE_EXCLUSIVE.
        spanString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new UnderlineSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanString;
    }
}
