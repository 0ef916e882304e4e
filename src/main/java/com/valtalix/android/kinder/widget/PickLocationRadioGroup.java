/*
 * A RadioGroup that asks a listener at the start of each touch gesture whether to take the gesture
 * away from its buttons.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioGroup;

/**
 * A RadioGroup that asks a listener before its buttons get a touch: a listener that returns true
 * takes the touch, so the checked button doesn't change.
 */
public class PickLocationRadioGroup extends RadioGroup {

    public interface OnInterceptTouchEventListener {
        boolean onInterceptTouchEvent();
    }

    private OnInterceptTouchEventListener interceptListener;

    public PickLocationRadioGroup(Context context) {
        super(context);
    }

    public PickLocationRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asked only on ACTION_DOWN. A true answer means the rest of the gesture goes to the group
        // itself, and a false answer leaves the gesture with the buttons.
        if (interceptListener != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && interceptListener.onInterceptTouchEvent()) {
            // No button receives the down event, so this gesture neither presses nor checks any
            // button.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
