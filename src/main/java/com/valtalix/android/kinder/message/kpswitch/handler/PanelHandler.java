/*
 * Holds a panel layout's visibility rules and height against the soft keyboard. The layout sends
 * its visibility changes through filterSetVisibility and its measuring through processOnMeasure.
 * Keyboard reports from RootHandler arrive through onKeyboardHeight and onKeyboardShowing. The
 * keyboard height is saved with KeyboardUtil and then becomes the panel's height. hidden starts
 * true, so a new panel measures to zero height.
 */
package com.valtalix.android.kinder.message.kpswitch.handler;

import android.util.AttributeSet;
import android.view.View;

import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;

/**
 * The panel state of a panel layout: while the keyboard shows, the panel is kept hidden, and a
 * shown panel takes the keyboard's height.
 */
public class PanelHandler {
    private final View panelLayout;
    private boolean keyboardShowing;
    private boolean hidden = true;
    /**
     * When true, the panel keeps the height its parent gives it and no keyboard height is saved.
     */
    private boolean ignoreRecommendHeight;
    /**
     * One array is reused for every measure, so callers must read it before the next call.
     */
    private final int[] processedSpecs = new int[2];

    public PanelHandler(View panelLayout, AttributeSet attrs) {
        this.panelLayout = panelLayout;
    }

    /**
     * Returns true when the request is dropped: a panel is not made visible over a showing
     * keyboard, and a request for the current visibility does nothing.
     */
    public boolean filterSetVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Any VISIBLE request clears hidden, even one that is then dropped, so isPanelShowing
            // also checks the real visibility.
            hidden = false;
        }
        if (visibility == panelLayout.getVisibility()) {
            return true;
        }
        // Example: keyboard up and panel GONE, a VISIBLE request returns true and is dropped; with
        // the keyboard down it returns false and goes through.
        return keyboardShowing && visibility == View.VISIBLE;
    }

    /** The width and height specs to measure with: a hidden panel measures to no height. */
    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hidden) {
            // A hidden panel is forced to an exact height of 0 whatever its parent offers.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        } else if (!ignoreRecommendHeight) {
            // A shown panel gets the saved keyboard height exactly, so the swap with the keyboard
            // keeps the content in place.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    KeyboardUtil.getPanelHeight(panelLayout.getContext()), View.MeasureSpec.EXACTLY);
        }
        processedSpecs[0] = widthMeasureSpec;
        processedSpecs[1] = heightMeasureSpec;
        return processedSpecs;
    }

    public boolean isPanelShowing() {
        return !hidden && panelLayout.getVisibility() == View.VISIBLE;
    }

    public void hidePanel() {
        hidden = true;
        panelLayout.setVisibility(View.GONE);
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        ignoreRecommendHeight = ignore;
    }

    public void onKeyboardHeight(int keyboardHeight) {
        // A height of 0 or less is ignored, so a stale value never replaces a real one.
        if (!ignoreRecommendHeight && keyboardHeight > 0) {
            KeyboardUtil.saveKeyboardHeight(keyboardHeight);
            // Relayout makes a shown panel measure again with the newly saved height.
            panelLayout.requestLayout();
        }
    }

    /** A keyboard that comes up takes the panel's place. */
    public void onKeyboardShowing(boolean isShowing) {
        keyboardShowing = isShowing;
        if (isShowing && !hidden) {
            hidePanel();
        }
    }
}
