/*
 * A LottieAnimationView that cancels its animation when detached, before the superclass's own
 * detach handling, and has play() as a short call for playAnimation().
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie view that stops its animation when it leaves the window, so a recycled or closed
 * view doesn't keep animating.
 */
public class FixLottieView extends LottieAnimationView {

    public FixLottieView(Context context) {
        super(context);
    }

    public FixLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing here restarts the animation when the view is attached again, so play() must be
     * called again after reattaching.
     */
    public void play() {
        playAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
