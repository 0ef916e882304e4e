/*
 * Shows a one-off tip over the activity's content view. show inflates the overlay once, places the
 * tip under the provider's anchor view and passes it to addGuideView. addGuideView attaches the
 * overlay, fades it in over 200 ms and schedules a dismissal 2200 ms later. A tap or that timer
 * calls dismiss, which fades the overlay out; the end of the fade calls dismissImmediately to hide
 * it and clear the showing and dismissed flags. Those two flags are the only state these steps
 * share.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;

public class NewMatchGuide {
    private Activity activity;
    private View guideView;
    private boolean showing;
    /**
     * Set when the fade-out starts, so a second dismiss from a tap or the timer does not start
     * another animation; dismissImmediately clears it again.
     */
    private boolean dismissed;
    private ViewGroup contentView;
    private NewLikeMeGuide.AnchorViewProvider anchorProvider;

    public NewMatchGuide(Activity activity, NewLikeMeGuide.AnchorViewProvider anchorProvider) {
        this.activity = activity;
        contentView = activity.findViewById(android.R.id.content);
        this.anchorProvider = anchorProvider;
    }

    public void show() {
        LogManager.logDebug("NewMatchGuide", "NewMatchGuide show->" + CommonTitleBar.getTitleTop());
        if (isShowing()) return;
        if (guideView == null) {
            // The overlay is inflated only once and kept, so the anchor-based margin below is
            // computed on the first show only.
            guideView = LayoutInflater.from(activity).inflate(R.layout.layout_new_match_guide, null);
            guideView.setOnClickListener(v -> {
                dismiss();
            });
            View tipTextView = guideView.findViewById(R.id.tv_new_match_guide);
            View anchorView = anchorProvider.getAnchorView();
            if (anchorView != null) {
                // center the tip under the anchor view
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipTextView.getLayoutParams();
                int[] loc = new int[2];
                anchorView.getLocationInWindow(loc);
                // If the tip is 142dp wide, this right margin centres it on the anchor. With a
                // screen 1080 wide, an anchor at x 500 and 80 wide, and a tip of 426px, the margin
                // is 1080 - 500 - 80 - 173 = 327. The tip then ends at 753 and is centred at 540.
                // An anchor that has not been measured yet counts as width 0.
                params.rightMargin = ScreenUtils.getScreenWidth() - loc[0] - anchorView.getMeasuredWidth() - (ScreenUtils.dpToPx(142.0F) - anchorView.getMeasuredWidth()) / 2;
                tipTextView.setLayoutParams(params);
            }
        }
        showing = true;
        addGuideView(guideView);
    }

    private void addGuideView(View view) {
        // The overlay is added only while it has no parent, so a later show reuses the hidden
        // overlay already in place.
        if (guideView.getParent() == null) contentView.addView(view);
        ViewUtils.show(guideView);
        animateAlpha(true);
        // The showing check skips the timed dismissal if the guide has already been hidden.
        HandlerUtils.postDelayed(() -> {
                    if (showing) dismiss();
                }
                , 2200);
    }


    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        Log.debug("NewMatchGuide", "dismiss->" + dismissed);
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

    public void dismissImmediately() {
        Log.debug("NewMatchGuide", "dismissImmediately");
        ViewUtils.hide(guideView);
        showing = false;
        dismissed = false;
    }
}
