/*
 * Watches the root layout's height before each measure to infer the soft keyboard. The first
 * height becomes the baseline. Later changes larger than 100 dp go to the first KeyboardListener
 * found in the view tree, as a keyboard height and a showing flag.
 */
package com.valtalix.android.kinder.message.kpswitch.handler;

import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.message.kpswitch.KeyboardListener;

/**
 * Tells the root layout's panel of the keyboard: a root that shrinks by more than a small bar's
 * height has the keyboard below it, and grows back when it hides.
 */
public class RootHandler {
    private final View rootView;
    /**
     * -1 means no height has been seen yet.
     */
    private int lastHeight = -1;
    private KeyboardListener panel;

    public RootHandler(View rootView) {
        this.rootView = rootView;
    }

    public void handleBeforeMeasure(int width, int height) {
        // A zero or negative height is skipped and does not replace the baseline.
        if (height <= 0) return;
        if (lastHeight < 0) {
            lastHeight = height;
            return;
        }
        // Example: at density 3 the threshold is 300 px; a root going from 2000 to 1200 px gives
        // 800, reported as the keyboard height and as showing, and going back to 2000 gives -800
        // and reports hiding.
        int change = lastHeight - height;
        // The baseline moves on every measure, even when the change is too small to report.
        lastHeight = height;
        int threshold = (int) (100 * rootView.getResources().getDisplayMetrics().density);
        if (Math.abs(change) < threshold) return;
        KeyboardListener listener = findPanel(rootView);
        if (listener == null) return;
        if (change > 0) {
            listener.onKeyboardHeight(change);
        }
        listener.onKeyboardShowing(change > 0);
    }

    private KeyboardListener findPanel(View view) {
        // The first listener found is cached and never searched for again, even if the view tree
        // changes later.
        if (panel != null) return panel;
        if (view instanceof KeyboardListener) {
            panel = (KeyboardListener) view;
            return panel;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first and returns the first match in child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                KeyboardListener found = findPanel(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
