/*
 * Shows a short text tip over the activity's content view, placed under the title bar and faded
 * out after three seconds. Each public show method chooses strings, a background and a side.
 * showGuide reuses one lazily inflated layout, positions its content box and fills in the texts,
 * then showAndAutoDismiss attaches it, fades it in and schedules dismiss. dismiss fades out only
 * once; the end of that fade hides the view and clears both flags, so a new tip can fade in only
 * after a fade-out completes.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.Log;
import com.velbeno.utility.HandlerUtils;

public class CommonTipGuide {
    private static final String TAG = "CommonTipGuide";

    private DialogInterface.OnDismissListener dismissListener;

    private Activity activity;
    /**
     * The activity's content view; the tip view is added to it once and afterwards only hidden and
     * shown.
     */
    private ViewGroup contentContainer;

    /**
     * showing is true from show until the fade-out ends; dismissed is true from dismiss until
     * then, so repeated dismiss calls run one fade.
     */
    private boolean showing;
    private boolean dismissed;

    private View rootView;
    private TextView titleView;
    private TextView descView;
    private View guideContent;

    public CommonTipGuide(Activity activity) {
        this.activity = activity;
        contentContainer = activity.findViewById(android.R.id.content);
    }

    public void showUndoGuide() {
        String desc = ResourceUtils.getString(R.string.undo_guide_desc);

        // The tip sits 44dp below the title bar's top, with 8dp side margins, 20dp top padding and
        // 12dp left and right padding.
        int top = ScreenUtils.dpToPx(44);
        showGuide(R.string.undo_guide_title, desc,
                R.drawable.popover_regret_bg, false, Gravity.LEFT, CommonTitleBar.getTitleTop() + top,
                ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(12));
    }

    public void showBoostUnlockGuide() {
        String desc = ResourceUtils.getString(R.string.boost_unlock_guide_desc);

        int top = ScreenUtils.dpToPx(44);
        showGuide(R.string.boost_unlock_guide_title, desc,
                R.drawable.popover_exposure_bg, false, Gravity.RIGHT, CommonTitleBar.getTitleTop() + top,
                ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(12));
    }

    public void showBoostingGuide() {
        // The remaining boost minutes are read at the time of the call.
        String desc = ResourceUtils.getFormattedString(R.string.boosting_guide_desc, HomeCardStore.getInstance().getBoostMinutesLeft());

        int top = ScreenUtils.dpToPx(44);
        showGuide(R.string.boosting_guide_title, desc,
                R.drawable.popover_exposure_bg, false, Gravity.RIGHT, CommonTitleBar.getTitleTop() + top,
                ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(12));
    }

    private void showGuide(int resTitle, String desc, int resBackground, boolean hideTitle,
                           int gravity, int topMargin, int margin, int paddingTopLR, int paddingBottom) {
        // Inflated only on first use; later calls reuse the same views.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_text_guide, null);

            titleView = rootView.findViewById(R.id.tv_guide_title);
            titleView.getPaint().setFakeBoldText(true);
            descView = rootView.findViewById(R.id.tv_guide_desc);
            guideContent = rootView.findViewById(R.id.ll_guide_text);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideContent.getLayoutParams();
        // gravity picks the left or right side; the cast needs FrameLayout params on the content
        // box of the inflated layout.
        layoutParams.gravity = gravity;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        guideContent.setLayoutParams(layoutParams);

        guideContent.setBackgroundResource(resBackground);
        guideContent.setPadding(paddingBottom, paddingTopLR, paddingBottom, 0);

        // With a title the description is dimmed to 80% white; without one it stands alone in full
        // white.
        if ((resTitle != 0) && !hideTitle) {
            titleView.setText(resTitle);
            descView.setText(desc);
            descView.setTextColor(ResourceUtils.getColor2(R.color.transparent_white_80));
            ViewUtils.show(titleView);
        } else {
            descView.setText(desc);
            descView.setTextColor(Color.WHITE);
            ViewUtils.hide(titleView);
        }
        showAndAutoDismiss();
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private void showAndAutoDismiss() {
        // If a tip is already up, the new texts replace the visible ones but the timer is not
        // restarted and no new fade-in runs.
        if (!isShowing()) {
            showing = true;
            attachView(rootView);

            // auto hide after showing for 3 seconds
            HandlerUtils.removeCallbacks(dismissRunnable);
            HandlerUtils.postDelayed(dismissRunnable, 3000);
        }
    }

    private void attachView(View view) {
        // Added only when it has no parent, so repeated shows never add the view twice.
        if (rootView.getParent() == null) {
            contentContainer.addView(view);
        }
        ViewUtils.show(rootView);
        animateAlpha(true);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        Log.d(TAG, "dismiss->" + dismissed);
        // Runs once per shown tip, whether from the timer or a caller; the pending timer is
        // cancelled so it cannot start a second fade.
        if (!dismissed) {
            HandlerUtils.removeCallbacks(dismissRunnable);
            animateAlpha(false);
            dismissed = true;
        }
    }

    /**
     * Fades guideContent, not rootView, over 200ms; only the fade-out has an end step.
     */
    private void animateAlpha(boolean fadeIn) {
        if (fadeIn) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                guideContent.setAlpha(alpha);
            });
            animator.start();

        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                guideContent.setAlpha(alpha);
            });
            animator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    dismissImmediately();
                }
            });
            animator.start();
        }
    }

    private void dismissImmediately() {
        Log.d(TAG, "dismissImmediately");
        ViewUtils.hide(rootView);
        // Resetting both flags lets the next show attach and fade in again.
        showing = dismissed = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }
}
