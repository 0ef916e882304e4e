/*
 * Base click listener that passes every click to a ClickThrottler, which decides whether the
 * subclass's onSingleClick runs.
 */
package com.valtalix.android.kinder.widget;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private ClickThrottler throttler;

    public ThrottledClickListener() {
        this(false);
    }

    public ThrottledClickListener(boolean runOnce) {
        // runOnce, which is false for the no-argument constructor, is passed on to the throttler.
        throttler = new ClickThrottler(runOnce);
    }

    @Override
    public final void onClick(View v) {
        throttler.handleClick(v, this::onSingleClick);
    }

    public abstract void onSingleClick(View v);
}
