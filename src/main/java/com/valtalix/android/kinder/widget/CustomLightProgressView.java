/*
 * An indeterminate ProgressBar. Both constructors end in the two-argument one, so the bar is
 * always set indeterminate whether it comes from a layout or from code.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The small spinning progress a message shows while it is being sent.
 */
public class CustomLightProgressView extends ProgressBar {

    public CustomLightProgressView(Context context) {
        this(context, null);
    }

    public CustomLightProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
