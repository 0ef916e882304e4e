/*
 * Scrolls a RecyclerView so a given adapter position comes into view, with an offset of half the
 * list's size for a LinearLayoutManager and a plain scroll for any other layout manager.
 */
package com.valtalix.android.kinder.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * List positions on screen.
 */
public class DensityUtils {

    /** Scrolls the list so the item at position sits in the middle of it. */
    public static void scrollToPosition(int position, RecyclerView list, Context context) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // The offset is along the scroll axis, so the item's leading edge lands 540 px in for
            // a 1080 px list; before layout the size is 0 and the item lands at the start.
            int middle = ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL
                    ? list.getWidth() / 2 : list.getHeight() / 2;
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, middle);
        } else {
            list.scrollToPosition(position);
        }
    }
}
