/*
 * A FrameLayout that can hand its own touch events to another view. Once setTouchEvent receives a
 * view, each event reaching onTouchEvent goes to that view's onTouchEvent and its result is
 * returned; with null, normal FrameLayout handling applies.
 */
package com.valtalix.android.kinder.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleFrameLayout extends FrameLayout {

    private View touchView;

    public SimpleFrameLayout(Context context) {
        super(context);
    }

    public SimpleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is accepted but not passed on to the superclass.
        super(context, attrs, defStyleAttr);
    }

    public void setTouchEvent(View view) {
        touchView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchView != null) {
            return touchView.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }
}
