/*
 * Shows one drawing gift by handing the canvas, the gift, a 0–1 progress value and the view's size
 * to GiftDrawer in onDraw. setGift restarts progress and animates it over 2.5 seconds with
 * deceleration, and each update invalidates the view. dismiss fades the view to transparent while
 * scaling it to 1.3 over half a second, then drops the gift and restores alpha and scale. The view
 * measures and lays itself out as a centred square, sized from the width in portrait and from the
 * height in landscape.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.kwai.gzone.live.opensdk.model.DrawingGift;
import com.valtalix.android.kinder.KwaiApp;

public class DrawingGiftDisplayView extends View {

    /**
     * Read by onDraw, and written by the progress animator's updates and the reset in
     * startProgressAnimation.
     */
    float progress;
    DrawingGift gift;
    private GiftDrawer renderer = new GiftDrawer();
    /**
     * Starts from the app-wide value, and isLandscapeScreen and onConfigurationChanged overwrite
     * it.
     */
    private boolean landscape = KwaiApp.isLandscape();
    private AnimatorSet fadeAnimator;

    public DrawingGiftDisplayView(Context context) {
        this(context, null);
    }

    public DrawingGiftDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingGiftDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGift(DrawingGift gift) {
        // Ending a running fade fires its end listener at once, which nulls gift. Doing this
        // before the assignment keeps the new gift from being wiped.
        if (fadeAnimator != null) {
            fadeAnimator.end();
            fadeAnimator = null;
        }

        this.gift = gift;
        startProgressAnimation();
    }

    public void dismiss() {
        animateFadeOut();
    }

    public void clearGift() {
        gift = null;
        invalidate();
    }

    private void startProgressAnimation() {
        progress = 0;
        AnimatorSet progressAnim = new AnimatorSet();
        progressAnim.setDuration(2500);
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 1f);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnim.play(progressAnimator);
        progressAnim.setInterpolator(new DecelerateInterpolator());
        progressAnim.start();
    }

    private void animateFadeOut() {
        // With no gift shown there is nothing to fade, so dismiss does nothing.
        if (gift != null) {
            fadeAnimator = new AnimatorSet();
            fadeAnimator.setDuration(500);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.3f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.3f);
            fadeAnimator.play(alphaAnim).with(scaleXAnim).with(scaleYAnim);
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gift = null;
                    // Restoring the animated properties leaves the view at full size and opacity
                    // for the next gift.
                    setAlpha(1.0f);
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    invalidate();
                }
            });
            fadeAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gift != null) {
            renderer.draw(canvas, gift, progress, getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In portrait the width spec is copied into the height, and then both dimensions use it,
        // so a portrait width of exactly 1080 gives 1080 by 1080. In landscape both dimensions use
        // the height spec.
        if (!isLandscapeScreen()) {
            heightMeasureSpec = widthMeasureSpec;
        }
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();

        // Center a square of the measured width inside the given bounds
        int cx = (left + right) / 2;
        int cy = (top + bottom) / 2;
        // Example: bounds from 0,0 to 1080,1920 with a width of 1080 give a centre of 540,960 and
        // a square from top 420 to bottom 1500. An odd width loses a pixel to integer division.
        left = cx - width / 2;
        top = cy - width / 2;
        right = cx + width / 2;
        bottom = cy + width / 2;

        boolean notChanged = (getLeft() == left)
                && (getTop() == top)
                && (getRight() == right)
                && (getBottom() == bottom);

        // The setters run only when the square differs from the current bounds.
        if (!notChanged) {
            setLeft(left);
            setTop(top);
            setRight(right);
            setBottom(bottom);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave the flag as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        }
    }

    private boolean isLandscapeScreen() {
        // Inside an Activity the requested orientation decides. Only the fixed and sensor
        // landscape constants count as landscape, and any other request reads as portrait. Other
        // contexts fall back to the stored flag.
        if (getContext() instanceof Activity) {
            int requestedOrientation = ((Activity) getContext()).getRequestedOrientation();
            landscape = (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        return landscape;
    }

}
