/*
 * Leaves SwipeRefreshLayout's behaviour unchanged and adds a listener type that extends its
 * OnRefreshListener, so such a listener can be passed straight to setOnRefreshListener.
 */
package com.valtalix.android.kinder.widget.refresh.rainbow;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh frame, on the support library's SwipeRefreshLayout.
 */
public class RainbowRefreshLayout extends SwipeRefreshLayout {

    /**
     * Both extra callbacks default to doing nothing, so implementers need only onRefresh.
     */
    public interface RefreshListener extends OnRefreshListener {
        /** offset is how far the list has been pulled down, in pixels. */
        default void onPulling(int offset) {
        }

        default void onStateChanged(int state) {
        }
    }

    public RainbowRefreshLayout(Context context) {
        super(context);
    }

    public RainbowRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
