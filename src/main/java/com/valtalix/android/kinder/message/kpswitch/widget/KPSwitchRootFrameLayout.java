/*
 * A FrameLayout that hands the offered pixel width and height to a RootHandler on every measure
 * pass. It then measures itself and its children with the original, unchanged specs.
 */
package com.valtalix.android.kinder.message.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valtalix.android.kinder.message.kpswitch.handler.RootHandler;

public class KPSwitchRootFrameLayout extends FrameLayout {

    private RootHandler rootHandler;

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    private void initHandler() {
        rootHandler = new RootHandler(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is kept; the mode is dropped, so the handler cannot tell
        // an exact size from an upper bound.
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        rootHandler.handleBeforeMeasure(widthMeasureSize, heightMeasureSize);
        // The handler runs before super.onMeasure, so it sees the new size ahead of the children
        // being measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
