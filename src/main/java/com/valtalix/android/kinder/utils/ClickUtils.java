/*
 * Wraps click listeners in a throttle and exposes many method names for that same wrapping.
 * bindRepeatClick and the long-click setters attach listeners as given. NoFastClickListener routes
 * a click to doClick. SideClickListener splits clicks into single and double with a delayed
 * runnable posted on the view.
 */
package com.valtalix.android.kinder.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click helpers for the app's views. A throttled listener drops a click that follows the last
 * accepted click of the same view within {@link #THROTTLE_MS}; the names below are the forms the
 * callers use for it. Long clicks and repeat clicks are not throttled.
 */
public class ClickUtils {
    public static final long THROTTLE_MS = 500L;
    public static final long DOUBLE_CLICK_MS = 300L;

    /**
     * A null view is ignored, and a null listener clears the view's click listener instead of
     * being wrapped.
     */
    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        // Each call makes a new wrapper with its own lastClick, so setting a listener again starts
        // a fresh throttle.
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // lastClick moves only on accepted clicks, and 0 means none yet; elapsedRealtime
                // ignores wall-clock changes. With clicks at 1000, 1300 and 1600 ms, 1000 runs,
                // 1300 is dropped (300 < 500), and 1600 runs (600 since 1000).
                if (lastClick != 0 && now - lastClick < THROTTLE_MS) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }

    public static void bindClick(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setButtonClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setClick(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setClickAction(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setClickListenerWithFeedback(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setDebounceClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setDebouncedClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnClickAction(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setOnSingleClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setSingleClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setThrottledClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void bindToggle(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setToggleClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setNoFastClickListener(View view, NoFastClickListener listener) {
        // A NoFastClickListener is an OnClickListener, so it gets the same wrapper and its doClick
        // is throttled.
        setClickListener(view, listener);
    }

    /** Every click is passed on, for a control that is meant to be tapped quickly. */
    public static void bindRepeatClick(View view, View.OnClickListener listener) {
        if (view != null) {
            // A null listener clears the view's listener here as well.
            view.setOnClickListener(listener);
        }
    }

    public static void setLongClick(View view, View.OnLongClickListener listener) {
        // Long clicks reach the listener directly, with no throttle.
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
    }

    public static void setLongClickListener(View view, View.OnLongClickListener listener) {
        setLongClick(view, listener);
    }

    public static void setOnLongClick(View view, View.OnLongClickListener listener) {
        setLongClick(view, listener);
    }

    /** A listener whose doClick runs for a click; setNoFastClickListener throttles it. */
    public abstract static class NoFastClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            doClick(v);
        }

        public abstract void doClick(View view);
    }

    /**
     * Tells a single click from a double click: a second click within {@link #DOUBLE_CLICK_MS}
     * makes a double click, otherwise the single click runs once that time has passed.
     */
    public abstract static class SideClickListener implements View.OnClickListener {
        private long lastClick;
        private Runnable pendingSingle;

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            // Example: a click at 1000 ms posts the single click for 1300. A second click at 1200
            // finds it pending with 200 < 300, cancels it and runs onDoubleClick. A second click
            // after 1300 finds pendingSingle null and starts a new single.
            if (pendingSingle != null && now - lastClick < DOUBLE_CLICK_MS) {
                v.removeCallbacks(pendingSingle);
                pendingSingle = null;
                lastClick = 0;
                onDoubleClick(v);
                return;
            }
            lastClick = now;
            pendingSingle = () -> {
                // Cleared before the callback runs, so a click during or after onSingleClick isn't
                // taken as the second of a pair.
                pendingSingle = null;
                onSingleClick(v);
            };
            // Queued on the view, so onSingleClick runs on the UI thread once DOUBLE_CLICK_MS has
            // passed, unless a second click removes it first.
            v.postDelayed(pendingSingle, DOUBLE_CLICK_MS);
        }

        public abstract void onSingleClick(View v);

        public abstract void onDoubleClick(View v);
    }
}
