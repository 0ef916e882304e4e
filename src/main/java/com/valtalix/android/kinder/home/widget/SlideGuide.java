/*
 * Shows a swipe hint over the activity's content view and fades it in over 200 ms. Which of its
 * two hint children is visible depends on the first-guide flag. The hint stays until the first
 * touch on it, which starts a 200 ms fade-out. The end of that fade hides the view and clears the
 * showing and dismissed flags, so the guide can be shown again. There is no timed dismissal.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.velbeno.utility.Log;

public class SlideGuide {
    private Activity activity;
    private View guideView;
    private View slideTextView;
    private View switchView;
    private boolean showing;
    private boolean dismissed;
    private ViewGroup contentView;

    public SlideGuide(Activity activity) {
        this.activity = activity;
        contentView = activity.findViewById(android.R.id.content);
    }

    public void show(boolean firstGuide) {
        if (isShowing()) return;
        showing = true;
        if (guideView == null) {
            guideView = LayoutInflater.from(activity).inflate(R.layout.layout_sv_slide_guide, null);
            slideTextView = guideView.findViewById(R.id.tv_guide_slide);
            switchView = guideView.findViewById(R.id.ll_guide_switch);
        }
        // The listener returns false, so the ACTION_DOWN that starts the dismissal is not consumed
        // here and remains open to other touch handling.
        guideView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        });
        // Exactly one hint is visible: the slide text for the first guide, the switch layout
        // otherwise.
        if (firstGuide) {
            ViewUtils.show(slideTextView);
            ViewUtils.hide(switchView);
        } else {
            ViewUtils.show(switchView);
            ViewUtils.hide(slideTextView);
        }
        addGuideView(guideView);
    }

    private void addGuideView(View view) {
        // The overlay is attached only when it has no parent, so a guide hidden by
        // dismissImmediately is made visible again in place rather than added twice.
        if (guideView.getParent() == null) contentView.addView(view);
        ViewUtils.show(guideView);
        animateAlpha(true);
    }

    public boolean isShowing() {
        return showing;
    }

    private void dismiss() {
        Log.debug("SVSlideGuide", "dismiss->" + dismissed);
        if (!dismissed) {
            animateAlpha(false);
            dismissed = true;
        }
    }

    private void animateAlpha(final boolean toShow) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Fading out runs the same 0-to-1 animator inverted, so an animated value of 0.25
            // gives an alpha of 0.75.
            if (!toShow) {
                value = 1 - value;
            }
            guideView.setAlpha(value);
        });
        animator.start();
        if (!toShow) {
            animator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animator) {
                    dismissImmediately();
                }
            });
        }
    }

    private void dismissImmediately() {
        Log.debug("SVSlideGuide", "dismissImmediately");
        ViewUtils.hide(guideView);
        showing = false;
        dismissed = false;
    }
}
