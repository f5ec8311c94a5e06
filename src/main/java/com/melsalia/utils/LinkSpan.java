/*
 * A clickable text span that forwards clicks to the supplied listener and draws in the paint's
 * link colour with the underline turned off.
 */
package com.melsalia.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan implements View.OnClickListener {


    public final View.OnClickListener listener;


    public LinkSpan(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        this.listener.onClick(widget);
    }

    /**
     * Runs on each draw and replaces ClickableSpan's default underlined look.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

}
