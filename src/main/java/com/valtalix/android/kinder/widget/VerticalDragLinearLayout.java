/*
 * A gesture first passes through onInterceptTouchEvent. It records the down point and, once a move
 * passes the touch slop in an allowed direction, takes the gesture from the children. onTouchEvent
 * then moves the first child with the finger and, on lift, hands the offset to release. Both
 * handlers share dragging and downY. settled blocks new drags after a release past the threshold
 * until restoreDrag clears it. Every outcome is reported to the optional DragListener.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout whose content view (its first child) can be dragged up or down. A drag released past
 * a third of the height reports onDragUp (content pulled up) or onDragBottom (pulled down) and
 * keeps the content there until restoreDrag; a shorter one springs back and reports onDragReset.
 * Pulling down is allowed while setUpEnable is on, pulling up while setDownEnable is on. A touch
 * that starts in the isolated area at the bottom (the comment list) drags only when the list,
 * as setRvState reports it (1 top, 2 bottom, 3 between), is at its end in that direction.
 */
public class VerticalDragLinearLayout extends LinearLayout {

    public interface DragListener {
        void onShowChanged(boolean isShow);

        void onDragStart();

        void onDragRelease();

        void onDragReset();

        void onDragBottom();

        void onDragUp();

        boolean canDrag();
    }

    /**
     * Values checked for rvState; any other value, such as 3, allows neither direction for a touch
     * that starts in the isolated area.
     */
    private static final int RV_TOP = 1;
    private static final int RV_BOTTOM = 2;

    private final int touchSlop;
    private DragListener dragListener;
    private boolean upEnable;
    private boolean downEnable;
    private int rvState = RV_TOP;
    /**
     * Height in px of the bottom band treated as the list. At 0, the default, no touch inside the
     * view falls in it.
     */
    private int isolatedHeight;
    private float downY;
    private boolean inIsolatedArea;
    private boolean dragging;
    /**
     * Set by a release past the threshold and cleared only by restoreDrag; while it is set,
     * canDragBy refuses every drag.
     */
    private boolean settled;

    public VerticalDragLinearLayout(Context context) {
        this(context, null);
    }

    public VerticalDragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum travel in px before a move counts as a drag, scaled to the screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setUpEnable(boolean upEnable) {
        this.upEnable = upEnable;
    }

    public void setDownEnable(boolean downEnable) {
        this.downEnable = downEnable;
    }

    public void setRvState(int rvState) {
        this.rvState = rvState;
    }

    public void setIsolatedHeight(int isolatedHeight) {
        this.isolatedHeight = isolatedHeight;
    }

    /** Puts the content back in place when no drag is under way. */
    public void refreshDragState() {
        if (!dragging) {
            restoreDrag();
        }
    }

    /**
     * Runs even when no drag happened: onShowChanged(true) is reported whether or not the content
     * was offset, and the 200 ms animation runs only when it was.
     */
    public void restoreDrag() {
        View content = getContentView();
        settled = false;
        if (content != null && content.getTranslationY() != 0) {
            content.animate().translationY(0).setDuration(200).start();
        }
        if (dragListener != null) {
            dragListener.onShowChanged(true);
        }
    }

    /**
     * A settled layout or a listener that refuses blocks everything. Then the direction must be
     * enabled: a downward dy needs upEnable and an upward one needs downEnable.
     */
    private boolean canDragBy(float dy) {
        if (settled || (dragListener != null && !dragListener.canDrag())) {
            return false;
        }
        if (dy > 0 ? !upEnable : !downEnable) {
            return false;
        }
        // Inside the list area the drag starts only from the list's matching end.
        return !inIsolatedArea || (dy > 0 ? rvState == RV_TOP : rvState == RV_BOTTOM);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Example: height 1000 and isolatedHeight 400 put a touch below y 600 in the list
                // band.
                inIsolatedArea = ev.getY() > getHeight() - isolatedHeight;
                // Every gesture starts undragged, so a drag from the previous gesture cannot carry
                // over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canDragBy(dy)) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture: the children receive a cancel, and later
        // events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        // With no child there is nothing to move, and returning false lets the gesture go
        // elsewhere.
        if (content == null) {
            return false;
        }
        // Measured from downY, which onInterceptTouchEvent set on the down of this gesture.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the rest of the gesture coming here when no child took
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child took the down, later moves come straight here without passing
                // onInterceptTouchEvent, so the start test is repeated here.
                if (!dragging && Math.abs(dy) > touchSlop && canDragBy(dy)) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                }
                if (dragging) {
                    // The offset follows the finger only in an enabled direction. Example: with
                    // only upEnable on, dy 50 gives 50, but a finger back at dy -20 gives 0,
                    // pinning the content at rest.
                    content.setTranslationY((dy > 0 ? upEnable : downEnable) ? dy : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag the same way as a lift, so the content is not left
                // hanging mid-drag.
                if (dragging) {
                    dragging = false;
                    if (dragListener != null) {
                        dragListener.onDragRelease();
                    }
                    release(content, content.getTranslationY());
                }
                return true;
            default:
                return true;
        }
    }

    private void release(View content, float offset) {
        // The threshold is a third of the layout height. Example: with height 900, offset 250
        // springs back and reports onDragReset, while 320 slides on to 900, the full height.
        if (Math.abs(offset) < getHeight() / 3f) {
            content.animate().translationY(0).setDuration(200).start();
            if (dragListener != null) {
                dragListener.onDragReset();
            }
            return;
        }
        settled = true;
        content.animate().translationY(offset > 0 ? getHeight() : -getHeight()).setDuration(200).start();
        if (dragListener != null) {
            dragListener.onShowChanged(false);
            // A positive offset is a downward pull and reports onDragBottom, a negative one
            // onDragUp; both come after onShowChanged(false).
            if (offset > 0) {
                dragListener.onDragBottom();
            } else {
                dragListener.onDragUp();
            }
        }
    }
}
