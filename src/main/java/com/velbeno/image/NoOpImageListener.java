/*
 * Implements ImageListener with empty methods, for callers that need a listener but ignore
 * progress and results.
 */
package com.velbeno.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public class NoOpImageListener implements ImageListener {
    @Override
    public void onDrawableReady(@Nullable Drawable drawable) {

    }

    @Override
    public void onProgress(float progress) {

    }
}
