/*
 * FrameLayout subtype used only as a marker: TipsHolder wraps a target in one, and TipsUtils
 * checks for it when it finds and removes tips views.
 */
package com.valtalix.android.kinder.widget.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }

    public TipsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
