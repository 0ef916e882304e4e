package com.valtalix.android.kinder.camera.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

public final class AnimatorUtils2 {

    /**
     * 使得指定的 View 们在动画过程中使用 LAYER_TYPE_HARDWARE 类型的 Layer，
     * 这样一来会占用显存，但是这样可以使得动画过程更加顺畅。这的Animator是所有的View共用的，如果有不同的Animator需要再重构
     */
    public static Animator setLayerTypeDuringAnimation(final @NonNull Animator animator,
                                                       final @NonNull View... views) {
        // Below API 21, or with no views, the animator is returned untouched and no listener is
        // added.
        if (views != null && views.length != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (View view : views) {
                if (view != null) {
                    // The layer is set at call time, not when the animator starts.
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
            // onAnimationEnd also runs after cancel(), so layers are reset either way. Each call
            // adds one more listener.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (final View view : views) {
                        if (view != null) {
                            // Posted so the reset runs after the end callback returns.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                                }
                            });
                        }
                    }
                }
            });
        }
        return animator;
    }
}
