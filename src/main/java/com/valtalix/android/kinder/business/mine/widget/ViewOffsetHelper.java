/*
 * Keeps a view moved by a chosen top and left offset from the position it got in its last layout.
 * Call saveLayout after each layout pass to record that position and re-apply the offsets.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int offsetTop;
    private int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void saveLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        applyOffsets();
    }

    private void applyOffsets() {
        // Moves only by the gap to the target. With layoutTop 100, a current top of 110 and
        // offsetTop 30, the view moves 20 to reach 130.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    /**
     * Returns true and moves the view only when the value differs from the current offset.
     */
    public boolean setOffsetTop(int offsetTop) {
        boolean changed = false;
        if (this.offsetTop != offsetTop) {
            this.offsetTop = offsetTop;
            applyOffsets();
            changed = true;
        }

        return changed;
    }

    public int getLayoutTop() {
        return layoutTop;
    }
}
