/*
 * ViewPager whose swiping can be turned off. When pagingEnabled is false, both touch handlers
 * return false without calling the base class, so the pager neither intercepts nor consumes
 * swipes. Pages can still be changed from code through setCurrentItem. Both constructors enable
 * paging.
 */
package com.valtalix.android.kinder.camera.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RViewPager extends ViewPager{
    private boolean pagingEnabled;

    public RViewPager(Context context){
        super(context);
        this.pagingEnabled = true;
    }

    public RViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The short-circuit skips super when paging is off, so the base class never sees these
        // events.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * 是否允许滑动
     */
    public void setPagingEnabled(boolean enabled){
        this.pagingEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll){
        super.setCurrentItem(item, smoothScroll);
    }
}
