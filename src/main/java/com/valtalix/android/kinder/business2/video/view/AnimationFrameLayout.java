/*
 * Turns a downward drag into a dismiss gesture. onInterceptTouchEvent watches moves over the
 * children and takes the gesture once it is clearly downward. After that, onTouchEvent moves and
 * scales the view with the finger and, on release, either plays the exit animation or restores the
 * view. mDownX, mDownY and mDragging are shared by both handlers and are reset on each
 * ACTION_DOWN.
 */
package com.valtalix.android.kinder.business2.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame the user can drag down to leave the screen: the content follows the finger and shrinks;
 * let go far enough and it shrinks to the exit scale and the listener hears onExit, otherwise it
 * springs back. A swipe to the left is reported as onSideSwipe.
 */
public class AnimationFrameLayout extends FrameLayout {

    public interface AnimationListener {
        void onExit();

        void onSideSwipe();

        void onDragStart();

        void onDragEnd();
    }

    /**
     * Length of both the exit animation and the spring-back animation.
     */
    private static final long ANIMATION_MS = 200;

    /**
     * The system distance a finger must move before it counts as a drag. A side swipe needs four
     * times this distance.
     */
    private final int mTouchSlop;
    /**
     * The scale the content shrinks to while dragging and on exit. At the default of 1 it does not
     * shrink at all.
     */
    private float mDefaultExitScale = 1f;
    private AnimationListener mListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public AnimationFrameLayout(Context context) {
        this(context, null);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDefaultExitScale(float scale) {
        mDefaultExitScale = scale;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // The move is downward and more vertical than horizontal. Returning true takes the
                // gesture from the children, so the rest of it goes to onTouchEvent.
                if (dy > mTouchSlop && dy > Math.abs(dx)) {
                    startDrag();
                    return true;
                }
                // A leftward move counts as a side swipe when it is over four slops and more than
                // twice the vertical distance. Resetting mDownX makes the next report need a fresh
                // four slops, so one long swipe can report several times.
                if (-dx > mTouchSlop * 4 && -dx > Math.abs(dy) * 2) {
                    if (mListener != null) {
                        mListener.onSideSwipe();
                    }
                    mDownX = event.getRawX();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void startDrag() {
        // Keeps onDragStart to one report per drag, since both touch handlers call this method.
        if (!mDragging) {
            mDragging = true;
            if (mListener != null) {
                mListener.onDragStart();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Returning true keeps receiving the moves of a gesture that no child took.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Upward moves clamp to 0, so the content never rises above its place.
                float dy = Math.max(0, event.getRawY() - mDownY);
                if (dy > mTouchSlop) {
                    startDrag();
                }
                if (mDragging) {
                    // Shrinks with the drag. On a 1200 px tall view, a 300 px drag gives 1 -
                    // 300/1200 = 0.75, but the scale never goes below mDefaultExitScale.
                    // Math.max(1, getHeight()) avoids dividing by zero before layout.
                    float scale = Math.max(mDefaultExitScale, 1f - dy / Math.max(1, getHeight()));
                    setTranslationX(event.getRawX() - mDownX);
                    setTranslationY(dy);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float dy = event.getRawY() - mDownY;
                    // Only a release, not a cancel, past a sixth of the height exits: on a 1200 px
                    // view that is more than 200 px. The exit keeps the current translation and
                    // fades out before onExit is called.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 6f) {
                        animate().scaleX(mDefaultExitScale).scaleY(mDefaultExitScale).alpha(0f)
                                .setDuration(ANIMATION_MS).withEndAction(() -> {
                                    if (mListener != null) {
                                        mListener.onExit();
                                    }
                                }).start();
                    } else {
                        // Any shorter or cancelled drag springs back. onDragEnd is reported at
                        // once, not when the animation finishes.
                        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                                .setDuration(ANIMATION_MS).start();
                        if (mListener != null) {
                            mListener.onDragEnd();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
