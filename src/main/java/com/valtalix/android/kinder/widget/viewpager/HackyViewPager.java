/*
 * ViewPager whose swiping can be turned off with setLocked. While locked it neither intercepts nor
 * handles touches. It also catches an IllegalArgumentException from the superclass's intercept and
 * treats it as not intercepting.
 */
package com.valtalix.android.kinder.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    // 实现ViewPager锁定滑动
    private boolean locked = false;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!locked) {
            try {
                // An IllegalArgumentException is printed and the result stays false.
                result = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!locked) {
            return super.onTouchEvent(ev);
        }
        // While locked the event is not consumed, so it passes back up the view tree.
        return false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
