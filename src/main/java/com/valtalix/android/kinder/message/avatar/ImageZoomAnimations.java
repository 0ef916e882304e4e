/*
 * Runs zoom transitions on a KwaiZoomImageView for an image message while a separate avatar view
 * fades from a given alpha to 0. Both methods fit the message image's size with SizeFitter and
 * derive one uniform scale factor from the fitted size. They scale around the zoom view's centre
 * over 220 ms and attach the caller's listener only to the scale set, not to the fade.
 * startScaleMoveAnimation also translates the view, and neither method starts anything when
 * sendImage is null.
 */
package com.valtalix.android.kinder.message.avatar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.kwai.imsdk.internal.util.SizeFitter;
import com.kwai.imsdk.msg.ImageMsg;
import com.valtalix.android.kinder.image.KwaiZoomImageView;

public abstract class ImageZoomAnimations {

    /**
     * 放大动画
     */
    public static void startScaleUpAnimation(final View avatarImage, final KwaiZoomImageView zoomImage, ImageMsg sendImage, int sendImageWidth, int sendImageHeight,
                                             int pivotY, int pivotX, float avatarImageAlpha, Animator.AnimatorListener listener) {

        if (sendImage != null) {
            Point point = SizeFitter.fitSize(sendImage.getWidth(),
                    sendImage.getHeight(), sendImageWidth,
                    sendImageWidth, sendImageHeight,
                    sendImageHeight);

            // The scale is the fitted height over pivotY, unless the fitted image is wider than
            // tall, in which case it is the fitted width over pivotX. For example, a 300x200 fit
            // with pivotX 100 gives 3.0.
            float scalex = (float) point.y / pivotY;
            if (point.x > point.y) {
                scalex = (float) point.x / pivotX;
            }

            // Pivoting at the view centre makes the zoom grow evenly on all sides. getWidth()/2 is
            // integer division, so odd sizes round down.
            zoomImage.setPivotX(zoomImage.getWidth() / 2);
            zoomImage.setPivotY(zoomImage.getHeight() / 2);

            AnimatorSet animatorSet = new AnimatorSet();
            // The scale-up ends at twice the computed factor, so the 3.0 example finishes at 6.0.
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(zoomImage, "scaleX", 1.0f, scalex * 2);
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(zoomImage, "scaleY", 1.0f, scalex * 2);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(xAnimator, yAnimator);
            animatorSet.setDuration(220);
            animatorSet.addListener(listener);
            animatorSet.start();

            // The fade runs as a separate animator with no listener, so the callbacks the caller
            // receives come only from the scale set.
            ObjectAnimator avatarImageAlphaAnimator = ObjectAnimator.ofFloat(avatarImage, "alpha", avatarImageAlpha, 0);
            avatarImageAlphaAnimator.setDuration(220);
            avatarImageAlphaAnimator.setInterpolator(new LinearInterpolator());
            avatarImageAlphaAnimator.start();
        }
    }

    /**
     * 缩放并平移动画
     */
    public static void startScaleMoveAnimation(View avatarImage, KwaiZoomImageView zoomImage, ImageMsg sendImage,
                                               int avatarImageWidth, int avatarImageHeight,
                                               int targetX, int targetY,
                                               int pivotY, int pivotX,
                                               int y, int x,
                                               float avatarImageAlpha, Animator.AnimatorListener listener) {

        if (sendImage != null) {
            Point point = SizeFitter.fitSize(sendImage.getWidth(),
                    sendImage.getHeight(), avatarImageWidth,
                    avatarImageWidth, avatarImageHeight,
                    avatarImageHeight);

            AnimatorSet animatorSet = new AnimatorSet();
            float scalex = (float) point.y / pivotY;
            if (point.x > point.y) {
                scalex = (float) point.x / pivotX;
            }

            // Translation moves the centre of a pivotX-by-pivotY box at (x, y) to the centre of
            // the fitted box at (targetX, targetY). The halves use integer division. For example,
            // fitted width 300, targetX 50, pivotX 100 and x 20 give 150 + 50 - (50 + 20) = 130.
            float targetYs = point.y / 2 + targetY - (pivotY / 2 + y);
            float targetXs = point.x / 2 + targetX - (pivotX / 2 + x);

            zoomImage.setPivotX(zoomImage.getWidth() / 2);
            zoomImage.setPivotY(zoomImage.getHeight() / 2);

            // Here the scale ends at the computed factor itself, unlike the scale-up, which
            // doubles it.
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(zoomImage, "scaleX", 1.0f, scalex);
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(zoomImage, "scaleY", 1.0f, scalex);
            ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(zoomImage, "translationX", 0, targetXs);
            ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(zoomImage, "translationY", 0, targetYs);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

            animatorSet.playTogether(moveXAnimator, moveYAnimator, xAnimator, yAnimator);
            animatorSet.setDuration(220);
            animatorSet.addListener(listener);
            animatorSet.start();

            ObjectAnimator avatarImageAlphaAnimator = ObjectAnimator.ofFloat(avatarImage, "alpha", avatarImageAlpha, 0);
            avatarImageAlphaAnimator.setDuration(220);
            avatarImageAlphaAnimator.setInterpolator(new LinearInterpolator());
            avatarImageAlphaAnimator.start();
        }
    }
}
