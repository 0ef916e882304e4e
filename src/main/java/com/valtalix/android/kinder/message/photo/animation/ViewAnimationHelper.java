/*
 * Static helpers run exit animations for a photo view. In both, the target view is scaled by a
 * ratio of the source size to the target size around its center, and the first variant also moves
 * it onto the source rectangle. The target animators run together for 220 ms and report to the
 * caller's listener. A separate linear fade of the background view, also 220 ms, starts right
 * after them.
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

public abstract class ViewAnimationHelper {

    // 退出：位移并缩放目标视图，同时淡出背景
    public static void animateMoveScaleFadeOut(View bgView, View targetView, int srcWidth, int srcHeight, int srcX, int srcY, int targetHeight, int targetWidth, int targetY, int targetX, float bgFadeToAlpha, Animator.AnimatorListener listener) {
        // A square source is stretched to the target's aspect ratio, keeping its center. For
        // example, a 100x100 source at srcY 50 with a 100 wide, 200 tall target becomes 100x200,
        // and srcY becomes 0. Integer division here needs a nonzero targetWidth or targetHeight.
        if (srcWidth == srcHeight && targetWidth != targetHeight) {
            if (targetHeight > targetWidth) {
                int oldSrcHeight = srcHeight;
                srcHeight = srcWidth * targetHeight / targetWidth;
                srcY -= (srcHeight - oldSrcHeight) / 2;
            } else {
                int oldSrcWidth = srcWidth;
                srcWidth = srcHeight * targetWidth / targetHeight;
                srcX -= (srcWidth - oldSrcWidth) / 2;
            }
        }

        final Point targetViewSize = new Point(srcWidth, srcHeight);

        AnimatorSet animatorSet = new AnimatorSet();

        // The ratio uses heights unless the source is wider than tall. For example, a 200x100
        // source with a 400 wide target gives 0.5.
        float ratio = 1.f * targetViewSize.y / targetHeight;
        if (targetViewSize.x > targetViewSize.y) {
            ratio = 1.f * targetViewSize.x / targetWidth;
        }

        // These are the distances from the target's center to the source's center, with halves
        // truncated by integer division.
        float offsetY = targetViewSize.y / 2 + srcY - (targetHeight / 2 + targetY);
        float offsetX = targetViewSize.x / 2 + srcX - (targetWidth / 2 + targetX);

        // The pivot sits at the center, so scaling keeps the center fixed and the center-based
        // offsets stay valid.
        targetView.setPivotX(targetView.getWidth() / 2);
        targetView.setPivotY(targetView.getHeight() / 2);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(targetView, "scaleX", 1, ratio);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(targetView, "scaleY", 1, ratio);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(targetView, "translationX", 0, offsetX);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(targetView, "translationY", 0, offsetY);

        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(translationXAnim, translationYAnim, scaleXAnim, scaleYAnim);
        animatorSet.setDuration(220);
        // The listener sees only the target animation; the background fade runs independently.
        animatorSet.addListener(listener);
        animatorSet.start();

        // The background fades from bgFadeToAlpha down to fully transparent.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(bgView, "alpha", bgFadeToAlpha, 0);
        fadeAnim.setDuration(220L);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.start();
    }

    // 退出：放大目标视图，同时淡出背景
    public static void animateScaleFadeOut(View bgView, View targetView, int srcWidth, int srcHeight, int targetHeight, int targetWidth, float bgFadeToAlpha, Animator.AnimatorListener listener) {
        final Point srcViewSize = new Point(srcWidth, srcHeight);

        // The ratio follows the same height-or-width rule as the move variant.
        float ratio = 1.f * srcViewSize.y / targetHeight;
        if (srcViewSize.x > srcViewSize.y) {
            ratio = 1.f * srcViewSize.x / targetWidth;
        }

        targetView.setPivotX(targetView.getWidth() / 2);
        targetView.setPivotY(targetView.getHeight() / 2);

        AnimatorSet animatorSet = new AnimatorSet();
        // The view grows to twice the ratio with no translation, so it zooms in place.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(targetView, "scaleX", 1, 2 * ratio);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(targetView, "scaleY", 1, 2 * ratio);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(220L);
        animatorSet.addListener(listener);
        animatorSet.start();

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(bgView, "alpha", bgFadeToAlpha, 0);
        fadeAnim.setDuration(220L);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.start();
    }

}
