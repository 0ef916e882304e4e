/*
 * Sets itself up as a single-line marquee and always reports focus, so the scrolling keeps
 * running.
 */
package com.valtalix.android.kinder.widget.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One line of text that scrolls sideways without end when it is too long to fit.
 */
public class MarqueeText extends AppCompatTextView {

    public MarqueeText(Context context) {
        this(context, null);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus at all times keeps the marquee moving even while another view holds
        // input focus.
        return true;
    }
}
