/*
 * Toggles zoom on double tap: at or below the minimum scale it animates to the medium scale around
 * the tap point, otherwise it animates back to the minimum scale.
 */
package com.valtalix.android.kinder.message.photo;

import android.view.MotionEvent;

import com.valtalix.android.kinder.image.zoom.DefaultOnDoubleTapListener;
import com.valtalix.android.kinder.image.zoom.ImageZoomAttacher;

public class DoubleTapZoomListener extends DefaultOnDoubleTapListener {

    public DoubleTapZoomListener(ImageZoomAttacher attacher) {
        super(attacher);
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) {
            // Without an attacher the double tap is left unconsumed.
            return false;
        }
        float scale = attacher.getScale();
        float x = ev.getX();
        float y = ev.getY();
        if (scale <= attacher.getMinimumScale()) {
            attacher.setScale(attacher.getMediumScale(), x, y, true);
        } else {
            attacher.setScale(attacher.getMinimumScale(), x, y, true);
        }
        return true;
    }

}
