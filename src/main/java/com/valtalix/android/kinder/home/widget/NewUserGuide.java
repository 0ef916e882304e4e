/*
 * Shows a full-screen overlay over the activity's content that presents one user with an avatar,
 * "name，age岁", an optional tip, a button that opens home with that user, and a close button; each
 * button logs a TAO_POPUP_CLICK event. show inflates and binds the layout only the first time,
 * then bindUser fills it and attachView adds it under the content view and fades it in. dismiss
 * starts a fade-out, and when it ends dismissImmediately removes the view and clears the shown and
 * dismissed flags, which lets show run again. The view stays cached between shows.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ErrorUtils;
import com.velbeno.utility.ViewAnimations.SimpleAnimatorListener;
import com.velbeno.utility.Log;

public class NewUserGuide {

    private Activity activity;
    private View guideView;
    /**
     * Root that the guide is added to and removed from, found once through android.R.id.content.
     */
    private ViewGroup contentView;

    /**
     * True from the start of a fade-out until it ends, so repeated dismiss calls start only one
     * fade-out.
     */
    private boolean dismissed;
    /**
     * Set when show starts and cleared only after the fade-out finishes, so it also covers the
     * fading-out period.
     */
    private boolean shown;

    public NewUserGuide(Activity activity) {
        this.activity = activity;
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * These stay null until the first show binds the inflated layout.
     */
    @BindView(R.id.iv_avatar) KwaiImageView avatarIv;
    @BindView(R.id.tv_name) TextView nameTv;
    @BindView(R.id.tv_go) TextView goTv;
    @BindView(R.id.tv_tip) TextView tipTv;
    @BindView(R.id.view_close) View closeView;

    public void show(String userId, String tip) {
        // A second call while the guide is visible or fading out is ignored, even if it passes a
        // different user.
        if (isShown()) {
            return;
        }
        shown = true;
        // Later shows reuse the same view and listeners and only rebind data.
        if (guideView == null) {
            guideView = LayoutInflater.from(activity).inflate(R.layout.layout_new_user, null);
            ButterKnife.bind(this, guideView);

            // Builds a 3:4 portrait box from the screen width minus 80dp. For example, a 1080px
            // screen at density 3 gives (1080 − 240) × 4 / 3 = 1120px. Multiplying before dividing
            // keeps the integer result exact.
            avatarIv.getLayoutParams().height = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(80)) * 4 / 3;

            // 拦截点击，避免穿透到下层
            guideView.setOnClickListener(v -> {
            });
            // Close fades the guide out and logs type "dismiss".
            closeView.setOnClickListener(v -> {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("type", "dismiss");
                EventLogger.logEvent("TAO_POPUP_CLICK", bundle);
            });
        }
        // Data is rebound on every show, so a reused view never keeps the previous user.
        bindUser(userId, tip);
        attachView(guideView);
    }

    /**
     * Uses the cached user when present. Otherwise it requests user info and, on success, calls
     * itself again to read the cache, and on error shows the all_match_failed message and
     * dismisses.
     */
    private void bindUser(String userId, String tip) {
        ViewUtils.setTextOrHide(tipTv, tip);
        User user = UserInfoManager.getInstance().getUser(userId, false);
        if (user != null) {
            nameTv.setText(user.getName() + "，" + user.getAge() + "岁");
            int screenW = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(80);
            // Requests the avatar at the same size as the box set in show.
            avatarIv.loadImage(user.getAvatar(), screenW, screenW * 4 / 3);

            // The listener captures this user and replaces any listener from an earlier bind. It
            // opens home with the user, fades the guide out and logs type "togo".
            ClickUtils.setClickListener(goTv, view -> {
                MainActivity.openHomeWithUser(user);
                dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("type", "togo");
                EventLogger.logEvent("TAO_POPUP_CLICK", bundle);

            });

            // The impression event with the uid is logged only once a user is actually bound, so
            // on the fetch path it is logged when the retry succeeds.
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getId());
            EventLogger.logEvent("TAO_POPUP", bundle);

        } else {
            UserInfoManager.getInstance().getUserInfoFlags(new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    bindUser(userId, tip);
                }

                @Override
                public void onDataError(Throwable error) {
                    ErrorUtils.showErrorRes(error, R.string.all_match_failed);
                    dismiss();
                }
            }, userId, true, false);
        }
    }

    /**
     * A parent exists only while attached, so a guide removed by dismissImmediately is added again
     * on the next show.
     */
    private void attachView(View view) {
        if (guideView.getParent() == null) {
            contentView.addView(view);
        }
        // Undoes the hide done by dismissImmediately.
        ViewUtils.show(guideView);
        fadeView(true);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * A dismiss that arrives during a fade-out only logs.
     */
    private void dismiss() {
        Log.i("NewUserGuide", "dismiss->" + dismissed);
        if (!dismissed) {
            fadeView(false);
            dismissed = true;
        }
    }

    /**
     * One animator runs from 0 to 1 over 200ms. For hiding, each value is inverted, so 0.2 becomes
     * alpha 0.8 and the view goes from opaque to clear.
     */
    private void fadeView(boolean isShow) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (!isShow) value = 1 - value;
            guideView.setAlpha(value);
        });
        animator.start();
        // Only the fade-out gets an end listener, which detaches the view.
        if (!isShow) {
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissImmediately();
                }
            });
        }
    }

    /**
     * Removes the view but keeps guideView, so the next show skips inflation. Resetting both flags
     * allows a fresh show and dismiss cycle.
     */
    private void dismissImmediately() {
        Log.i("NewUserGuide", "dismissImmediately");
        ViewUtils.hide(guideView);
        if (contentView != null && guideView != null) {
            contentView.removeView(guideView);
        }
        shown = false;
        dismissed = false;
    }
}
