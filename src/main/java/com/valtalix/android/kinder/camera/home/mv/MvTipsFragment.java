/*
 * Shows a short-lived title and description banner whenever the selected MV effect changes, and a
 * circular percentage ring while that effect loads. An MVManager change listener drives both: it
 * is added when the view is created and removed when the view is destroyed. Its change-begin
 * callback decides whether to show the banner and whether to show or hide the ring, and currentMv
 * remembers the last entity so that only a switch to a different id shows the banner. Download
 * events arriving on the main thread update the ring only when their id matches currentMv. The
 * banner slides in from the right or left depending on which way the position moved, and it hides
 * itself one second after it starts.
 */
package com.valtalix.android.kinder.camera.home.mv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.widget.TextCircleProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc: Mv特效提示模块
 */
public class MvTipsFragment extends BaseFragment {

    /**
     * Ring with a percentage label, shown while an MV loads and hidden at 100.
     */
    @BindView(R.id.circle_progress_mv_loading)
    TextCircleProgressView mHomeMVProgressView;
    @BindView(R.id.iv_home_mv_landscape)
    View mLandscapeHint;
    /**
     * Holds the title and description, and is the target of the fade, the slides and the delayed
     * hide.
     */
    @BindView(R.id.linear_mv_layout)
    View mMvLayout;
    @BindView(R.id.tv_mv_title)
    TextView mMvTitle;
    @BindView(R.id.tv_mv_desc)
    TextView mMvDesc;

    /**
     * Last entity reported by onMVChangeBegin. It is null until the first change, so the first
     * selection never shows the banner and download events are ignored until then.
     */
    private MVEntity currentMv;
    /**
     * The alpha animator is rebuilt for every banner, while the two slide animators are built
     * once, on first use, with the screen width at that moment.
     */
    private ObjectAnimator alphaAnimator, leftSlideAnimator, rightSlideAnimator;
    /**
     * Starts as an empty set so cancelTipsAnimation has something to check before the first
     * banner, and each banner replaces it.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private Runnable hideHintRunnable = () -> mLandscapeHint.setVisibility(View.GONE);
    /**
     * Read from the "in_edit" argument. It selects which MVManager instance the listener is added
     * to and removed from, so it must not change between those two calls.
     */
    private boolean isInEdit;
    private List<String> tipsList = new ArrayList<>();
    private Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted on mMvLayout one second after a banner starts, and skips the hide once the
            // activity is destroyed.
            if (isActivityDestroyed()) {
                return;
            }
            ViewUtils.hide(mMvLayout);
        }
    };
    private MVManager.OnMVChangeListener mvChangeListener = new MVManager.OnMVChangeListener() {
        @Override
        public void onMVChangeBegin(MVEntity entity, boolean isSync, int oldMvPosition, int newMvPosition) {
            // A banner appears only on a real switch, so repeating the current id or receiving the
            // very first entity shows nothing.
            if (currentMv != null && !currentMv.getId().equals(entity.getId())) {
                showMvTips(entity.getName(), entity.getDesc(), oldMvPosition, newMvPosition);
            }

            // A sync change shows the ring at 0%, and any other change hides it, which also sets
            // it to 100%.
            if (isSync) {
                showProgressView();
            } else {
                hideProgressView();
            }

            // Assigned after the comparison above, because that check needs the previous entity.
            currentMv = entity;
        }

        @Override
        public void onMVChange(MVEntity entity, MvConfig mvConfig) {
            // The change has finished, so any loading ring is dismissed.
            hideProgressView();
        }
    };

    /**
     * Runs on the main thread because it touches views, and receives events because
     * shouldRegisterEventBus returns true. Events for any other id, or arriving before currentMv
     * is set, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMvDownloadEvent(MultiDownloadEvent event) {
        if (currentMv != null && event.mDownloadId.equals(currentMv.getId())) {
            // State 0 carries a progress value and states 1, 2 and 3 end the ring, while any other
            // state leaves it as is.
            switch (event.mDownloadState) {
                case 0:
                    setProgress(event.mDownloadProgress);
                    break;
                case 1:
                case 2:
                case 3:
                    hideProgressView();
                    break;

            }
        }
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_home_mv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, isInEdit stays false.
        if (getArguments() != null) {
            isInEdit = getArguments().getBoolean("in_edit");
        }

        MVManager.getInstance(isInEdit).addMVChangeListener(mvChangeListener);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * Example: moving from position 2 to 5 plays the fade together with the right slide
     * (translationX from screen width to 0), 5 to 2 uses the left slide, and an equal position
     * only fades; every animation lasts 200 ms.
     */
    private void showMvTips(String mvTitle, String mvDesc, int oldMvPosition, int newMvPosition) {
        // Clearing the pending hide and any running set first lets rapid switches restart the
        // banner instead of hiding it mid-animation.
        mMvLayout.removeCallbacks(hideTipsRunnable);
        cancelTipsAnimation();
        mMvTitle.setText(mvTitle);
        mMvDesc.setText(mvDesc);
        alphaAnimator = ObjectAnimator.ofFloat(mMvLayout, "alpha", 0.2f, 1f);
        // Forces full alpha and visibility when the animation starts, so a previously hidden
        // layout appears before the fade frames run.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.setViewAlpha(mMvLayout, 1f);
                ViewUtils.show(mMvLayout);
            }
        });
        alphaAnimator.setDuration(200);
        // Reused across banners, so its start offset keeps the screen width read the first time.
        if (rightSlideAnimator == null) {
            rightSlideAnimator = ObjectAnimator.ofFloat(mMvLayout, "translationX", ScreenUtils.getScreenWidth(getContext()), 0);
            rightSlideAnimator.setInterpolator(new AnimatorUtils.BezierInterpolator());
            rightSlideAnimator.setDuration(200);
        }

        if (leftSlideAnimator == null) {
            leftSlideAnimator = ObjectAnimator.ofFloat(mMvLayout, "translationX", -ScreenUtils.getScreenWidth(getContext()), 0);
            leftSlideAnimator.setInterpolator(new AnimatorUtils.BezierInterpolator());
            leftSlideAnimator.setDuration(200);
        }
        animatorSet = new AnimatorSet();
        if (newMvPosition > oldMvPosition) {
            animatorSet.playTogether(alphaAnimator, rightSlideAnimator);
        } else if (newMvPosition < oldMvPosition) {
            animatorSet.playTogether(alphaAnimator, leftSlideAnimator);
        } else {
            animatorSet.play(alphaAnimator);
        }

        animatorSet.start();
        // The delay counts from the start of the 200 ms animation, so the banner rests in place
        // for about 800 ms before hiding.
        mMvLayout.postDelayed(hideTipsRunnable, 1000);
    }

    private void cancelTipsAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    private void showProgressView() {
        ViewUtils.show(mHomeMVProgressView);
        setProgress(0);
    }

    /**
     * Leaves the ring full while it is hidden, and showProgressView resets it to 0.
     */
    private void hideProgressView() {
        ViewUtils.hide(mHomeMVProgressView);
        setProgress(100);
    }

    /**
     * The float is truncated, so 42.9 displays as 42 with the label "42%".
     */
    private void setProgress(float progress) {
        mHomeMVProgressView.setProgressValue((int) progress);
        mHomeMVProgressView.setProgressText(String.valueOf((int) progress) + "%");
    }

    @Override
    public void onDestroyView() {
        // The listener is removed using the same isInEdit flag that was used to add it.
        mLandscapeHint.removeCallbacks(hideHintRunnable);
        MVManager.getInstance(isInEdit).removeMVChangeListener(mvChangeListener);
        super.onDestroyView();
    }

}
