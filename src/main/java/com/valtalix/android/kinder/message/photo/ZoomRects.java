/*
 * Groups the start, fitted and container rectangles that drive the drag and snap-back layout of a
 * preview.
 */
package com.valtalix.android.kinder.message.photo;

import android.graphics.Rect;

public class ZoomRects {
    /**
     * References are stored as passed, so the Rects themselves stay mutable.
     */
    public final Rect imageRect;
    public final Rect fitRect;
    public final Rect containerRect;

    public ZoomRects(Rect imageRect, Rect fitRect, Rect containerRect) {
        this.imageRect = imageRect;
        this.fitRect = fitRect;
        this.containerRect = containerRect;
    }
}
