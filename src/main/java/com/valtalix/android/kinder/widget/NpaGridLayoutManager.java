/*
 * A GridLayoutManager with the same constructors, except that it reports no support for predictive
 * item animations.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout manager without predictive item animations, which can crash RecyclerView when
 * the adapter's data changes between layout passes.
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NpaGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView to skip the predictive pre-layout pass, so item
        // changes are animated without it.
        return false;
    }
}
