/*
 * Dims the whole layout, children included, to 60% opacity while it is pressed and restores full
 * opacity on release.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlphaRelativeLayout extends RelativeLayout {
    public AlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every pressed-state change and sets alpha outright, so any alpha set elsewhere is
     * overwritten.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setAlpha(0.6f);
        } else {
            setAlpha(1.0f);
        }
    }
}
