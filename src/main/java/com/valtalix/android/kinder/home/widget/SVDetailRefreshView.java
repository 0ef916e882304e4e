/*
 * A RefreshLayout with no header whose indicator is inflated from sv_square_refresh_view. It
 * ignores touch events that arrive the normal way and processes only events passed to
 * dispatchInterceptTouch and dispatchTouch, so its owner decides which gestures drive the pull. A
 * refresh is allowed only when the indicator is an SVDetailShootRefreshView whose shooter is
 * visible, which happens once pull progress reaches 1.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.refresh.DefaultRefreshHandler;
import com.valtalix.android.kinder.widget.refresh.RefreshHandler;
import com.valtalix.android.kinder.widget.refresh.RefreshLayout;
import com.valtalix.android.kinder.widget.refresh.RefreshStatus;
import com.velbeno.utility.InflateUtils;

public class SVDetailRefreshView extends RefreshLayout {
    public SVDetailRefreshView(Context context) {
        this(context, null);
    }

    public SVDetailRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createHeaderView() {
        // No header view is created; the inflated indicator from initRefreshView is the only
        // refresh UI.
        return null;
    }

    @Override
    protected void initRefreshView() {
        mRefreshView = InflateUtils.inflate(getContext(), R.layout.sv_square_refresh_view);
        mRefreshView.setVisibility(View.GONE);
        // The indicator must implement RefreshStatus, because the layout drives it through
        // mRefreshStatus.
        if (!(mRefreshView instanceof RefreshStatus)) {
            throw new ClassCastException("the refreshView must implement the interface IRefreshStatus");
        }
        mRefreshStatus = (RefreshStatus) mRefreshView;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mRefreshView, lp);

        setRefreshInitialOffset(-80);
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is refused until the shooter becomes visible, so a short pull releases without
        // refreshing.
        return mRefreshView instanceof SVDetailShootRefreshView && ((SVDetailShootRefreshView) mRefreshView).isIndicatorVisible();
    }

    @Override
    protected RefreshHandler createRefreshHandler() {
        return new DefaultRefreshHandler();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so normal dispatch leaves events with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void dispatchInterceptTouch(MotionEvent ev) {
        // Runs the parent's pull-detection logic on an event supplied by the owner and discards
        // the intercept result.
        super.onInterceptTouchEvent(ev);
    }

    public void dispatchTouch(MotionEvent ev) {
        super.onTouchEvent(ev);
    }
}
