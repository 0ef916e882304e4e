/*
 * Turns ViewPager paging into an in-place swap. Each page in [-1, 1] is shifted by -position times
 * its width, which cancels the pager's own scroll. Its alpha then snaps to shown or hidden.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeSlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                //向左滑
                view.setTranslationX(pageWidth * -position);
            } else {
                //向右滑
                view.setTranslationX(pageWidth);
                view.setTranslationX(pageWidth * -position);
            }

            // No gradual fade: position 0.3 gives 0.7 and shows the page, while -0.6 gives 0.4 and
            // hides it, so pages switch at the halfway point.
            float alpha = Math.max(0, (1 - Math.abs(position)));
            if (alpha > 0.5) {
                view.setAlpha(1.0f);
            } else {
                view.setAlpha(0);
            }
        } else {
            view.setAlpha(0);
        }


    }
}
