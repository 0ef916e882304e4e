/*
 * Keeps an indicator view as its own first child and treats the next child as the scrolling
 * target. onInterceptTouchEvent takes a gesture over once the target is at its top and the finger
 * has moved down past the touch slop. onTouchEvent then moves the target by the handler's pull and
 * reports it to the indicator. A release past triggerDistance sets refreshing, which blocks
 * touches and keeps the target pulled until setRefreshing(false) settles it. A short release or a
 * cancel settles it at once.
 */
package com.valtalix.android.kinder.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one scrolling view: dragging down while that view is at its top pulls
 * it down under an indicator (a RefreshStatus view); let go past TRIGGER_DP and, when
 * canRefresh allows, the refresh starts and the listener is told. setRefreshing(false) ends it.
 * Subclasses choose the indicator (createHeaderView or initRefreshView), the gate (canRefresh)
 * and how the drag maps to the pull (createRefreshHandler).
 */
public class RefreshLayout extends FrameLayout {
    static final int TRIGGER_DP = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    protected View mRefreshView;
    protected RefreshStatus mRefreshStatus;
    protected RefreshHandler mRefreshHandler;
    private OnRefreshListener listener;
    private boolean refreshing;
    private final int touchSlop;
    /**
     * The trigger in px is 64 dp times density, so 192 px at density 3. With the default
     * half-speed handler, the finger must drag 384 px.
     */
    private final float triggerDistance;
    private float downY;
    private boolean dragging;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
        // Both overridable hooks run inside this constructor, before a subclass's field
        // initializers and constructor body, so overrides must not rely on subclass fields.
        mRefreshHandler = createRefreshHandler();
        initRefreshView();
    }

    protected View createHeaderView() {
        return new ShootRefreshView(getContext());
    }

    protected void initRefreshView() {
        View header = createHeaderView();
        // A null header means no indicator: mRefreshView and mRefreshStatus stay null, and every
        // later use checks for that.
        if (header == null) {
            return;
        }
        mRefreshView = header;
        mRefreshView.setVisibility(INVISIBLE);
        // A header that isn't a RefreshStatus is still shown and hidden, but is never told about
        // pulls or refresh states.
        if (header instanceof RefreshStatus) {
            mRefreshStatus = (RefreshStatus) header;
        }
        // Because it is added from the constructor, the indicator comes before any children
        // inflated into the layout; target() skips it to find the content.
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    protected boolean canRefresh() {
        return true;
    }

    protected RefreshHandler createRefreshHandler() {
        return new DefaultRefreshHandler();
    }

    /** Where the indicator rests, in dp above (negative) or below the top. */
    public void setRefreshInitialOffset(float offsetDp) {
        if (mRefreshView != null) {
            mRefreshView.setTranslationY(offsetDp * getResources().getDisplayMetrics().density);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        // The flag is set before settle runs, because settle hides the indicator only when no
        // refresh is running.
        this.refreshing = refreshing;
        if (mRefreshStatus != null) {
            if (refreshing) {
                mRefreshStatus.startRefresh();
            } else {
                mRefreshStatus.finishRefresh();
                mRefreshStatus.reset();
            }
        }
        if (!refreshing) {
            settle();
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mRefreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // canScrollVertically(-1) is true while the target can still scroll up, and in that case
        // the target's own scrolling keeps the gesture.
        if (!isEnabled() || refreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement beyond touchSlop counts, so sideways and upward drags
                // never take the gesture away.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (!isEnabled() || refreshing || target == null) {
            return super.onTouchEvent(ev);
        }
        // The pull is measured from downY. When the gesture was taken over mid-move,
        // onInterceptTouchEvent set downY on its down event.
        float distance = mRefreshHandler.pullDistance(ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(distance);
                if (mRefreshView != null) {
                    mRefreshView.setVisibility(VISIBLE);
                }
                if (mRefreshStatus != null) {
                    // Progress is pull over trigger: with a 192 px trigger, a 96 px pull reports
                    // 0.5, and the value passes 1 beyond the trigger.
                    mRefreshStatus.onPull(distance, distance / triggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // If the release falls short or canRefresh refuses, the pull is cancelled and
                // settled. Otherwise the target stays where it was let go for the whole refresh.
                if (distance >= triggerDistance && canRefresh()) {
                    // setRefreshing(true) runs before the listener, so isRefreshing already
                    // returns true inside onRefresh.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    if (mRefreshStatus != null) {
                        mRefreshStatus.cancelRefresh();
                    }
                    settle();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        View target = target();
        if (target != null) {
            target.animate().translationY(0f).setDuration(200).start();
        }
        if (mRefreshView != null && !refreshing) {
            if (mRefreshStatus != null) {
                mRefreshStatus.hideRefresh();
            }
            mRefreshView.setVisibility(INVISIBLE);
        }
    }
}
