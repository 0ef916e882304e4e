/*
 * Set through setOnPhotoTapListener; DefaultOnDoubleTapListener calls it only for taps inside the
 * display rectangle.
 */
package com.valtalix.android.kinder.image.zoom;

import android.view.View;

/** A single tap on a zoomable photo, at x and y as fractions (0 to 1) of the shown image. */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
