/*
 * Computes the size in one call from the video ratio and the parent size, then writes the changed
 * layout params back to the view.
 */
package com.valtalix.android.kinder.liveroom.render;

import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sizes the texture view that shows the live video so the video keeps its aspect ratio: it fills
 * the parent's width, or its height less the margin when the video is too tall for that, and
 * stays centred. An unknown ratio (no video size yet) fills the parent.
 */
public class VideoRenderer {

    private final TextureView textureView;

    public VideoRenderer(TextureView textureView) {
        this.textureView = textureView;
    }

    public void resize(float aspectRatio, int margin, int parentWidth, int parentHeight) {
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        // With no layout params or an unmeasured parent, nothing changes.
        if (params == null || parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        int width = parentWidth;
        int height = parentHeight;
        if (aspectRatio > 0 && !Float.isInfinite(aspectRatio) && !Float.isNaN(aspectRatio)) {
            // Example: parent 1080 by 1920, ratio 0.5625, margin 100. Height 1920 exceeds 1820, so
            // height becomes 1820 and width becomes round(1820 * 0.5625) = 1024.
            height = Math.round(parentWidth / aspectRatio);
            int maxHeight = parentHeight - margin;
            // A margin at or above the parent height skips the cap, leaving the height based on
            // the width.
            if (height > maxHeight && maxHeight > 0) {
                height = maxHeight;
                width = Math.round(maxHeight * aspectRatio);
            }
        }
        params.width = width;
        params.height = height;
        // Centring applies only when the parent uses FrameLayout params.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        textureView.setLayoutParams(params);
    }
}
