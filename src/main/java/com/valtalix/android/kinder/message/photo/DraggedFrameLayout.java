package com.valtalix.android.kinder.message.photo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DraggedFrameLayout extends FrameLayout {

    public interface DragListener {
        void onDrag(int deltaX, int deltaY);

        void onDragEnd(int offsetX, int offsetY, float velocityY);

        long getThrottleInterval();
    }

    public interface DragInterceptor {
        boolean canDrag();
    }

    public DraggedFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DraggedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int touchSlop = new ViewConfiguration().getScaledTouchSlop();
    private int downRawX, downRawY;
    private long lastDragTime;

    private DragListener dragListener;
    private DragInterceptor interceptor;
    private VelocityTracker velocityTracker;

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setInterceptor(DragInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        if (interceptor != null) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = rawX;
                    downRawY = rawY;
                    obtainVelocityTracker();
                    intercept = super.onInterceptTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // intercept a single-finger, mostly vertical drag beyond the touch slop
                    if (interceptor.canDrag() && event.getPointerCount() == 1) {
                        float dx = downRawX - rawX;
                        float dy = downRawY - rawY;
                        if (Math.abs(dx) < Math.abs(dy) && Math.abs(dy) > touchSlop) {
                            intercept = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //pass through
                    break;
                default:
                    intercept = super.onInterceptTouchEvent(event);
                    break;
            }
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null) {
            return false;
        }
        final int action = event.getActionMasked();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int deltaX = rawX - downRawX;
        int deltaY = rawY - downRawY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                obtainVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                long now = System.currentTimeMillis();
                if (now - lastDragTime > dragListener.getThrottleInterval()) {
                    dragListener.onDrag(deltaX, deltaY);
                    lastDragTime = now;
                }
                addVelocityMovement(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocityY = computeYVelocity();
                dragListener.onDragEnd(deltaX, deltaY, velocityY);
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void obtainVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        } else {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void addVelocityMovement(MotionEvent event) {
        if (velocityTracker == null) {
            obtainVelocityTracker();
        }
        velocityTracker.addMovement(event);
    }

    private float computeYVelocity() {
        float velocityY;
        if (velocityTracker == null) {
            velocityY = 0;
        } else {
            velocityTracker.computeCurrentVelocity(1000, 2000);
            velocityY = velocityTracker.getYVelocity();
        }
        return velocityY;
    }

    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
