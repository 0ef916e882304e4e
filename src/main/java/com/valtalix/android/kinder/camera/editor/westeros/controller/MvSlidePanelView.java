/*
 * Overlay for MV preview that shows the selected MV's title and description with a slide
 * animation, a download progress ring and a one-time landscape hint. When constructed it registers
 * as the activity operator's MV listener and on the EventBus, so the Context must be an Activity
 * that already has an operator. unregister removes the EventBus subscription and the pending hint
 * callback. onMVChangeBegin tracks the current MV, animates the info panel on a switch and shows
 * or hides loading. Download events for that MV drive the ring, and onMVChange shows the hint when
 * the preferences allow it and then hides loading.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.editor.material_model.MvDataManager;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.MVShowHintPreference;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.widget.TextCircleProgressView;
import com.velbeno.utility.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MvSlidePanelView extends RelativeLayout implements MVManager.OnMVChangeListener {

    @BindView(R.id.circle_progress_mv_loading)
    TextCircleProgressView mHomeMVProgressView;     // 视频预览页 mv进度条

    @BindView(R.id.iv_home_mv_landscape)
    View mLandscapeHint;    // 横屏提示

    @BindView(R.id.linear_mv_layout)
    View mMvLayout;   // mv信息布局

    @BindView(R.id.tv_mv_title)
    TextView mMvTitle;

    @BindView(R.id.tv_mv_desc)
    TextView mMvDesc;

    private ObjectAnimator mSlideRightAnimator;
    private ObjectAnimator mSlideLeftAnimator;
    private ObjectAnimator mAlphaAnimator;
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    private MVEntity mCurrentMvEntity;

    /**
     * Hides the landscape hint; it is posted 2 seconds after the hint appears.
     */
    private Runnable mHideHintRunnable = () -> mLandscapeHint.setVisibility(GONE);

    /**
     * Ids whose hint was already shown in this view, so the hint does not repeat within its
     * lifetime whatever the stored preference says.
     */
    private List<String> mShownHintIds = new ArrayList<>();

    public MvSlidePanelView(Context context) {
        this(context, null);
    }

    public MvSlidePanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvSlidePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws if the view is inflated with a Context that is not an Activity.
        initViews((Activity) context);
    }

    private void initViews(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_new_home_mv, this);
        ButterKnife.bind(this, view);

        // The operator is dereferenced without a check, so it must exist for this activity before
        // the view is created.
        OperatorManager.getInstance().getOperator(activity).addMvListener(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMvDownloadEvent(MultiDownloadEvent event) {
        // Events for other download ids are ignored. State 0 updates the ring, while states 1 to 3
        // hide it and set it to 100.
        if (event != null && mCurrentMvEntity != null && TextUtils.equals(event.mDownloadId, mCurrentMvEntity.getId())) {
            switch (event.mDownloadState) {
                case 0:
                    setProgressValue(event.mDownloadProgress);
                    break;
                case 1:
                case 2:
                case 3:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the info panel; scheduled one second after each showMvInfo.
     */
    private Runnable mHideMvLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hide(mMvLayout);
        }
    };

    private void showMvInfo(String title, String desc, int pre, int next) {
        // Dropping the pending hide and the running animation lets rapid changes restart the
        // one-second timer instead of stacking animations.
        MainThreadUtils.removeMainCallbacks(mHideMvLayoutRunnable);
        cancelAnimation();
        mMvTitle.setText(title);
        mMvDesc.setText(desc);
        mAlphaAnimator = ObjectAnimator.ofFloat(mMvLayout, "alpha", 0.2f, 1.0f);

        mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.setViewAlpha(mMvLayout, 1f);
                ViewUtils.show(mMvLayout);
            }
        });
        mAlphaAnimator.setDuration(200);
        // The slide animators are built once and reused, so their distance uses the screen width
        // read at first use.
        if (mSlideRightAnimator == null) {
            mSlideRightAnimator = ObjectAnimator.ofFloat(mMvLayout, "translationX", KwaiApp.getScreenWidth(), 0);
            mSlideRightAnimator.setInterpolator(new AnimatorUtils.BezierInterpolator());
            mSlideRightAnimator.setDuration(200);
        }

        if (mSlideLeftAnimator == null) {
            mSlideLeftAnimator = ObjectAnimator.ofFloat(mMvLayout, "translationX", -KwaiApp.getScreenWidth(), 0);
            mSlideLeftAnimator.setInterpolator(new AnimatorUtils.BezierInterpolator());
            mSlideLeftAnimator.setDuration(200);
        }

        mAnimatorSet = new AnimatorSet();
        // The direction follows index order. When next is greater than pre, the panel slides in
        // from the right (translationX goes from screen width to 0); when it is smaller, it slides
        // from the left; when equal, it only fades.
        if (next > pre) {
            mAnimatorSet.playTogether(mAlphaAnimator, mSlideRightAnimator);
        } else if (next < pre) {
            mAnimatorSet.playTogether(mAlphaAnimator, mSlideLeftAnimator);
        } else {
            mAnimatorSet.play(mAlphaAnimator);
        }
        mAnimatorSet.start();
        // The hide is scheduled from the start. With 200 ms animations, the panel stays fully
        // shown for about 800 ms after they finish.
        MainThreadUtils.postMainDelayed(mHideMvLayoutRunnable, 1000);
    }

    private void cancelAnimation() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    private void showLandscapeHint(boolean showHint) {
        if (showHint) {
            mLandscapeHint.setVisibility(VISIBLE);
            MainThreadUtils.postMainDelayed(mHideHintRunnable, 2000);
        }
    }

    public void showLoading() {
        ViewUtils.show(mHomeMVProgressView);
        setProgressValue(0);
    }

    public void hideLoading() {
        ViewUtils.hide(mHomeMVProgressView);
        setProgressValue(100);
    }

    /**
     * Truncates to int for both the ring and the label; for example 42.7 shows as 42%.
     */
    private void setProgressValue(float value) {
        mHomeMVProgressView.setProgressValue((int) value);
        mHomeMVProgressView.setProgressText((int) value + "%");
    }

    public void unregister() {
        // Cancels the pending hint hide and any running info animation before leaving the
        // EventBus.
        MainThreadUtils.removeMainCallbacks(mHideHintRunnable);
        cancelAnimation();
        EventBus.getDefault().unregister(this);
    }

    public MVEntity getSlideCurrentMvEntity() {
        // Falls back to the first MV from MvDataManager until a change has been received.
        return mCurrentMvEntity != null ? mCurrentMvEntity : MvDataManager.Companion.getInstance().getFirstMvEntity();
    }

    @Override
    public void onMVChangeBegin(MVEntity mvEntity, boolean isNetData, int pre, int next) {
        List<MVEntity> list = MvDataManager.Companion.getInstance().getCopyMvEntities();
        // With no MVs in the data manager nothing is updated, not even mCurrentMvEntity.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // The info panel animates only on a real switch, not for the first MV or a repeat of the
        // same id.
        if (mCurrentMvEntity != null && !TextUtils.equals(mCurrentMvEntity.getId(), mvEntity.getId())) {
            int preIndex = MvDataManager.Companion.getInstance().indexOfMvEntity(mCurrentMvEntity);
            int nextIndex = MvDataManager.Companion.getInstance().indexOfMvEntity(mvEntity);
            // Index 0 is moved past the end so wrapping from last to first counts as forward. With
            // 5 MVs, going from 4 to 0 gives nextIndex 5, which is greater than 4, so the panel
            // slides from the right.
            nextIndex = nextIndex == 0 ? nextIndex + list.size() : nextIndex;
            showMvInfo(mvEntity.getName(), mvEntity.getDesc(), preIndex, nextIndex);
        }
        // Network MVs show the ring at 0% until download events arrive; local ones hide it at
        // once.
        if (isNetData) {
            showLoading();
        } else {
            hideLoading();
        }
        mCurrentMvEntity = mvEntity;
        MvDataManager.Companion.getInstance().setCurrentMvEntity(mvEntity);
    }

    @Override
    public void onMVChange(MVEntity mvEntity, MvConfig mvConfig) {
        Log.d("jdoe", "onMVChange ~~~~~");
        // The hint shows only when the MV asks for it, it has not been shown in this view, and the
        // stored preference for that id returns true. The id is then recorded in memory and
        // through saveMVShowHint.
        if (mvEntity.isShowHint() && !mShownHintIds.contains(mvEntity.getId()) && MVShowHintPreference.getInstance(AppConfig.appContext).getMVShowHint(mvEntity.getId())) {
            showLandscapeHint(mvEntity.isShowHint());
            mShownHintIds.add(mvEntity.getId());
            MVShowHintPreference.getInstance(AppConfig.appContext).saveMVShowHint(mvEntity.getId());
        }
        // Loading is hidden on every change, whether or not the hint was shown.
        hideLoading();
    }
}
