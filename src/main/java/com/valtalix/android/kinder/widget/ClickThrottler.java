/*
 * Runs a click action only when the throttle lets it through, and, for a run-once throttler, only
 * for the first click that gets through.
 */
package com.valtalix.android.kinder.widget;

import android.view.View;

import com.velbeno.utility.ClickThrottle;

/**
 * Passes a click on unless it comes within 500 ms of the last one passed on; a run-once
 * throttler passes on only the first click.
 */
public class ClickThrottler {
    private final boolean runOnce;
    private final ClickThrottle throttle = new ClickThrottle();
    private boolean ran;

    public ClickThrottler(boolean runOnce) {
        this.runOnce = runOnce;
    }

    public void handleClick(View v, View.OnClickListener action) {
        // Once a run-once throttler has fired it drops every click without asking ClickThrottle.
        // Otherwise ClickThrottle decides whether the click came too fast.
        if ((runOnce && ran) || throttle.isFastClick()) {
            return;
        }
        // Set before the action runs, so in run-once mode a click that arrives from inside the
        // action is already dropped.
        ran = true;
        action.onClick(v);
    }
}
