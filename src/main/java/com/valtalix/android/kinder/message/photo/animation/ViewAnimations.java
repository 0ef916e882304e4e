/*
 * Two static helpers close a photo view by animating a covering layer view while fading a content
 * view. Each one sets the layer's pivot to its center and runs a 220 ms AnimatorSet on the layer's
 * scale (the zoom variant adds translation), which reports to the caller's listener. It then
 * starts a separate 220 ms linear alpha fade of the content, from the given starting alpha down to
 * 0. Both animations start in the same call and run side by side, but the listener only sees the
 * layer set's events.
 */
package com.valtalix.android.kinder.message.photo.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class ViewAnimations {

    /**
     * 放大并消失
     *
     * @param contents 内容视图
     * @param layers   遮挡图层动画
     */
    public static void animateScaleFade(final View contents, final View layers,
                                        int imageWidth, int imageHeight,
                                        int imageLeft, int imageTop,
                                        float layersPivotAlpha, Animator.AnimatorListener animatorListener) {

        Point point = new Point(imageWidth, imageHeight);
        float scale = (float) point.y / imageLeft;
        if (point.x > point.y) {
            scale = (float) point.x / imageTop;
        }
        // Pivot at the layer's center so the scale grows outward from its middle rather than from
        // the top-left corner.
        layers.setPivotX(layers.getWidth() / 2);
        layers.setPivotY(layers.getHeight() / 2);
        AnimatorSet set = new AnimatorSet();

        // Both axes end at twice the computed scale, so the layer keeps its aspect ratio while it
        // grows.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layers, "scaleX", 1f, scale * 2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layers, "scaleY", 1f, scale * 2);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(scaleX, scaleY);
        set.setDuration(220L);
        // The caller's listener is attached to the scale set only; the fade below has none, so end
        // callbacks come from the scale animation.
        set.addListener(animatorListener);
        set.start();

        // The content fade runs independently and linearly over the same 220 ms, from the caller's
        // current alpha to fully transparent.
        ObjectAnimator layersAnimator = ObjectAnimator.ofFloat(contents, "alpha", layersPivotAlpha, 0f);
        layersAnimator.setDuration(220L);
        layersAnimator.setInterpolator(new LinearInterpolator());
        layersAnimator.start();
    }

    /**
     * 变形平移并消失
     *
     * @param contents 内容视图
     * @param layers   遮挡图层动画
     */
    public static void animateZoomTranslate(final View contents, final View layers,
                                            int imageWidth, int imageHeight, int imageLeft, int imageTop,
                                            int dragPhotoHeight, int dragPhotoWidth,
                                            int dragPhotoViewTop, int dragPhotoViewLeft,
                                            float layersPivotAlpha, Animator.AnimatorListener animatorListener) {

        //方形图片按拖拽视图的宽高比修正尺寸与位置
        if (imageWidth == imageHeight && dragPhotoHeight != dragPhotoWidth) {
            // Example: a 100×100 image with a drag view 100 wide and 200 high gets height
            // 200*100/100 = 200, and its top moves up by (200-100)/2 = 50, so the stretched box
            // stays centered on the original square. This uses integer division, and both drag
            // sizes must be nonzero.
            if (dragPhotoHeight > dragPhotoWidth) {
                int imageHeightNew = dragPhotoHeight * imageWidth / dragPhotoWidth;
                int imageTopNew = imageTop - (imageHeightNew - imageHeight) / 2;
                imageHeight = imageHeightNew;
                imageTop = imageTopNew;
            } else {
                // Mirror case for a wider drag view: the width is stretched to the drag ratio and
                // left shifts by half the growth to keep the center.
                int imageWidthNew = dragPhotoWidth * imageHeight / dragPhotoHeight;
                int imageLeftNew = imageLeft - (imageWidthNew - imageWidth) / 2;
                imageWidth = imageWidthNew;
                imageLeft = imageLeftNew;
            }
        }

        Point point = new Point(imageWidth, imageHeight);
        AnimatorSet set = new AnimatorSet();

        // Scale maps the drag view onto the target box by its longer side: height over drag
        // height, or width over drag width when the target is wider than tall. For example, a
        // 300×200 target with drag width 600 gives 0.5.
        float scale = (float) point.y / dragPhotoHeight;

        if (point.x > point.y) {
            scale = (float) point.x / dragPhotoWidth;
        }

        // Translation moves the drag view's center onto the target's center. For example, target
        // top 100 and height 200 (center 200) with drag view top 50 and height 400 (center 250)
        // give translateY = -50. The halves use integer division.
        float translateY = point.y / 2 + imageTop - (dragPhotoHeight / 2 + dragPhotoViewTop);
        float translateX = point.x / 2 + imageLeft - (dragPhotoWidth / 2 + dragPhotoViewLeft);

        // The center pivot keeps scaling symmetric, so the scaled layer's center stays where the
        // translation puts it.
        layers.setPivotX(layers.getWidth() / 2);
        layers.setPivotY(layers.getHeight() / 2);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(layers, "scaleX", 1f, scale);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(layers, "scaleY", 1f, scale);
        ObjectAnimator animTransX = ObjectAnimator.ofFloat(layers, "translationX", 0f, translateX);
        ObjectAnimator animTransY = ObjectAnimator.ofFloat(layers, "translationY", 0f, translateY);

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // Translation and scale run together under one accelerate-decelerate curve for 220 ms; the
        // caller's listener observes this set.
        set.playTogether(animTransX, animTransY, animScaleX, animScaleY);
        set.setDuration(220L);
        set.addListener(animatorListener);
        set.start();

        // Same independent 220 ms linear content fade as in animateScaleFade.
        ObjectAnimator layersAnimator = ObjectAnimator.ofFloat(contents, "alpha", layersPivotAlpha, 0f);
        layersAnimator.setDuration(220L);
        layersAnimator.setInterpolator(new LinearInterpolator());
        layersAnimator.start();
    }
}
