/*
 * A frame that, while scaling is enabled, takes any gesture with two or more fingers from its
 * children and feeds it to a ScaleGestureDetector. Each scale step multiplies a shared scale,
 * clamps it to 1..4, and applies it to every child.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * A frame whose content can be pinched to scale (between 1x and 4x) while scaling is enabled.
 */
public class ScaleHelpView extends FrameLayout {
    private static final float MAX_SCALE = 4f;
    private boolean scaleEnabled = true;
    /**
     * One value shared by all children, kept within 1..MAX_SCALE. It is not reset when scaling is
     * turned off, so the children keep their last scale.
     */
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ScaleHelpView(Context context) {
        this(context, null);
    }

    public ScaleHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The current scale is multiplied by this step's factor and then clamped. For
                // example, at 3.5 a factor of 1.5 would give 5.25 and is held at 4; a result under
                // 1 is held at 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                // Every child gets the same scale around its own pivot, which is its centre unless
                // the child's pivot was changed.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setScaleX(scale);
                    getChildAt(i).setScaleY(scale);
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && binds tighter than ||. With scaling on, any event with more than one pointer is taken
        // from the children; otherwise the frame's normal rule decides.
        return scaleEnabled && ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) {
            // With scaling off, the frame handles touches as a plain FrameLayout.
            return super.onTouchEvent(event);
        }
        // Every event goes to the detector so it can follow the whole gesture, and returning true
        // keeps the rest of the gesture coming here.
        detector.onTouchEvent(event);
        return true;
    }
}
