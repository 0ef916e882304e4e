/*
 * Centers each child within the part of this view that is visible on screen, above the bottom
 * system inset, instead of within its full height. Children are laid out again when any
 * AppBarLayout child of an ancestor CoordinatorLayout changes offset, through listeners added on
 * attach and removed on detach. A change in the bottom window inset also triggers a new layout.
 * The visible bottom comes from the view's window position, adjusted for a RainbowRefreshLayout
 * ancestor.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.widget.refresh.rainbow.RainbowRefreshLayout;

import java.util.ArrayList;

/**
 * Center view between top and bottom
 */
public class BottomCenterView extends ViewGroup {
    /**
     * Last applied insets; null until the first dispatch.
     */
    private WindowInsetsCompat insets;
    /**
     * Reused buffer for getLocationInWindow, filled on each layout pass.
     */
    int[] location = new int[2];
    /**
     * Kept so detach removes exactly the listeners that attach added.
     */
    ArrayList<Pair<AppBarLayout, AppBarLayout.OnOffsetChangedListener>> offsetListeners = new ArrayList<>();

    public BottomCenterView(Context context) {
        this(context, null);
    }

    public BottomCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewCompat.setOnApplyWindowInsetsListener(this, (view, windowInsetsCompat) ->  applyWindowInsets(windowInsetsCompat));
    }

    WindowInsetsCompat applyWindowInsets(WindowInsetsCompat compat) {
        // Requests layout only for the first insets or when the bottom inset changes; the insets
        // are returned unconsumed.
        if (insets == null || (compat != null && compat.getSystemWindowInsetBottom() != insets.getSystemWindowInsetBottom())) {
            insets = compat;
            requestLayout();
        }
        return compat;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks every ancestor, so AppBarLayouts under more than one CoordinatorLayout are all
        // hooked.
        while (parent instanceof View) {
            if (parent instanceof CoordinatorLayout) {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout)parent;
                int count = coordinatorLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        Pair<AppBarLayout, AppBarLayout.OnOffsetChangedListener> pair = new Pair<>((AppBarLayout)child, (layout, offset) -> layoutChildren(getWidth(), getHeight()));
                        pair.first.addOnOffsetChangedListener(pair.second);
                        offsetListeners.add(pair);
                    }
                }
            }
            parent = parent.getParent();
        }

        // Asks for insets when none have arrived yet and this view fits system windows.
        if (insets == null && ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (Pair<AppBarLayout, AppBarLayout.OnOffsetChangedListener> pair : offsetListeners) {
            pair.first.removeOnOffsetChangedListener(pair.second);
        }
        offsetListeners.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the largest child width and height, limited by the parent's specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            width = Math.max(child.getMeasuredWidth(), width);
            height = Math.max(child.getMeasuredHeight(), height);
        }

        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, b - t);
    }

    /**
     * Returns the height of the part above the screen bottom less the bottom inset. For example,
     * height 800, top 1200, screen 1920 and inset 120 give an overflow of 1200+800-1800 = 200, so
     * the result is 600.
     */
    private int getVisibleBottom() {
        getLocationInWindow(location);
        // Offsets by the top of the ancestor that sits directly inside a RainbowRefreshLayout, or
        // 0 if there is none.
        location[1] -= getRefreshLayoutTop();
        int bottom = KwaiApp.getScreenHeight() - (insets == null ? 0 : insets.getSystemWindowInsetBottom());
        return getHeight() - Math.max(0, location[1] + getHeight() - bottom);
    }

    private int getRefreshLayoutTop() {
        View rootView = getRootView();
        View view = this;
        while (view != rootView) {
            if (view.getParent() instanceof RainbowRefreshLayout) {
                return view.getTop();
            }
            view = (View)view.getParent();
        }
        return 0;
    }

    private void layoutChildren(int width, int height) {
        int bottom = getVisibleBottom();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Centers vertically against the visible bottom, so a child 100 tall with visible
            // bottom 600 spans 250 to 350.
            child.layout((width - childWidth) / 2, (bottom - childHeight) / 2, (childWidth + width) / 2, (childHeight + bottom) / 2);
        }
    }
}
