/*
 * On the lift of a tap in a TextView, finds the character under the finger and hands the tap to
 * the first ClickableDrawableSpan there. Every other touch goes to the usual link movement.
 */
package com.valtalix.android.kinder.message.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that also passes taps on a ClickableDrawableSpan to the span.
 */
public class ChatLinkMovementMethod extends LinkMovementMethod {

    private static ChatLinkMovementMethod instance;

    public static ChatLinkMovementMethod getInstance() {
        // One shared instance, created on the first call.
        if (instance == null) {
            instance = new ChatLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Turns the touch into layout coordinates: a touch at x 50 with 10 px of left padding
            // and no scroll lands at 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // A zero-length range returns the spans that cover that character offset.
            ClickableDrawableSpan[] spans = buffer.getSpans(offset, offset, ClickableDrawableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(widget);
                // Consumes the event, so the link handling does not act on the same tap.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
