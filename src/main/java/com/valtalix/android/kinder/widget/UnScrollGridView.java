/*
 * Grid view that measures to its full content height instead of scrolling; setClickable switches
 * touch handling off.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class UnScrollGridView extends GridView {

    private boolean measuring;

    private boolean clickable = true;

    public UnScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not call super; it only stores the flag read by the touch methods.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, so AT_MOST lets the grid
        // report all rows' height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        measuring = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not clickable, touches are intercepted here, then refused by onTouchEvent.
        return !clickable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return clickable && super.onTouchEvent(ev);
    }
}
