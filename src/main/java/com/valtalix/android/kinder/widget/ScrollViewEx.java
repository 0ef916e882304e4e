/*
 * A ScrollView that passes its new vertical offset to one listener each time its scroll position
 * changes.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener its scroll position as it scrolls.
 */
public class ScrollViewEx extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int scrollY);
    }

    private ScrollViewListener listener;

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass is updated first, so the listener sees a view that already has the new
        // position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only the new vertical offset t is passed on; the horizontal and old values are
            // dropped.
            listener.onScrollChanged(t);
        }
    }
}
