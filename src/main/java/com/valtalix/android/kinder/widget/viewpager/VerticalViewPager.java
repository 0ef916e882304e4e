/*
 * Pages vertically by feeding ViewPager touch events whose x and y are swapped and scaled to its
 * size. A page transform cancels the sideways slide and replaces it with a vertical one.
 */
package com.valtalix.android.kinder.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically: touch events reach the pager with x and y swapped, and each
 * page is moved so that it slides in from below instead of from the side.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Example in a 1080 x 1920 pager: (270, 1440) becomes (810, 480), and swapping again
            // gives back (270, 1440). Before layout gives a size, the event is left unchanged.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapped back after interception because the same event then goes on to the children,
        // which need the real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // The X shift undoes ViewPager's sideways placement. The Y shift puts the page at
            // position 1 one height below and the page at -1 one height above.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
