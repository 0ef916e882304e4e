/*
 * Reads the attacher's display rectangle and scale at the moment of each tap and calls back into
 * the attacher's setScale. It keeps no state of its own beyond the attacher it was built with.
 */
package com.valtalix.android.kinder.image.zoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A confirmed single tap inside the image goes to the attacher's OnPhotoTapListener; a double
 * tap steps the scale up from minimum to medium to maximum and back to minimum, around the tap.
 */
public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    protected ImageZoomAttacher attacher;

    public DefaultOnDoubleTapListener(ImageZoomAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null || attacher.getPhotoTapListener() == null) {
            return false;
        }
        RectF rect = attacher.getDisplayRect();
        // Taps outside the shown image, or taps before its size is known (null rectangle), return
        // false. Example: for the rectangle 0,690 to 1080,1230, a tap at 540,960 gives x 0.5 and y
        // 0.5.
        if (rect != null && rect.contains(e.getX(), e.getY())) {
            attacher.getPhotoTapListener().onPhotoTap(attacher.getView(),
                    (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (attacher == null) {
            return false;
        }
        float scale = attacher.getScale();
        float next;
        // With scales 1, 1.75 and 3, a scale of 1 goes to 1.75, a scale of 2 goes to 3, and a
        // scale of 3 goes back to 1.
        if (scale < attacher.getMediumScale()) {
            next = attacher.getMediumScale();
        } else if (scale < attacher.getMaximumScale()) {
            next = attacher.getMaximumScale();
        } else {
            next = attacher.getMinimumScale();
        }
        attacher.setScale(next, e.getX(), e.getY(), true);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the individual events inside a double tap unhandled here.
        return false;
    }
}
