/*
 * Touch listener that makes ClickableSpans inside a TextView respond to taps: it maps the touch
 * point to a character offset and clicks the first span found there when the finger lifts.
 */
package com.melsalia.listener;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class LinkMovementMethodOverride implements View.OnTouchListener  {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TextView text = (TextView) view;
        CharSequence charSequence = text.getText();
        if (charSequence instanceof Spanned) {
            Spanned span = (Spanned) charSequence;
            int action = event.getAction();
            // Down is consumed as well when it lands on a span, so the view keeps receiving the
            // gesture and the click fires on up.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int touchX = (int)event.getX();
                int touchY = (int)event.getY();
                // Converts view coordinates to text coordinates: a touch at x=50 with 10 px of
                // left padding and no scroll lands at 40.
                touchX = touchX - text.getTotalPaddingLeft();
                touchY = touchY - text.getTotalPaddingTop();
                touchX = touchX + text.getScrollX();
                touchY = touchY + text.getScrollY();

                Layout layout = text.getLayout();
                int line = layout.getLineForVertical(touchY);
                int off = layout.getOffsetForHorizontal(line, touchX);

                // Start and end both equal off, so only spans covering that character are found.
                ClickableSpan [] spans = span.getSpans(off, off, ClickableSpan.class);
                if (0 != spans.length) {
                     if (action == MotionEvent.ACTION_UP) {
                         spans[0].onClick(text);
                     }
                     return true;
                }
            }
        }
        return false;
    }
}
