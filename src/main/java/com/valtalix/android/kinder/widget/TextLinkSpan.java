/*
 * A clickable text span that forwards clicks to an optional listener and draws with a chosen
 * underline setting and an optional color.
 */
package com.valtalix.android.kinder.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextLinkSpan extends ClickableSpan {

    private View.OnClickListener clickListener;
    private int textColor = 0;
    private boolean underline = false;

    public TextLinkSpan(boolean underline, View.OnClickListener l) {
        this.clickListener = l;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass method is not called, so the span keeps the text's own color unless
        // textColor is non-zero.
        if (textColor != 0) {
            ds.setColor(textColor);
        }
        ds.setUnderlineText(underline);
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }
}
