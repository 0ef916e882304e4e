/*
 * Hosts the camera screen. A fragment in R.id.fragment_container handles capture and recording,
 * while this activity drives the two-label strip above it that picks photo capture or recording.
 * onCreate binds the views, prepares the status bar and calls initViews, which finds or adds the
 * fragment, registers this activity as its RecordListener and selects mode 0 without animation.
 * Taps on either label call switchMode, which sets the fragment's mode and posts a slide-and-fade
 * animation of the strip. The strip is hidden once a recording segment starts, and results from
 * the preview screens decide whether this activity finishes and passes data back.
 */
package com.valtalix.android.kinder.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.video.VideoPreviewActivity;
import com.valtalix.android.kinder.publish.fragment.CameraFragment;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;

public class CameraNewActivity extends BaseActivity implements CameraFragment.RecordListener {

    @BindView(R.id.fl_switch_mode_container) ViewGroup vSwitchMode;
    @BindView(R.id.ll_switch_mode) ViewGroup mSwitchModeGroup;
    @BindView(R.id.tv_switch_capture) TextView vSwitchCapture;
    @BindView(R.id.tv_switch_record) TextView vSwitchRecord;

    /**
     * Running animation toward record mode; modeSwitchAnimatorBack is the one toward capture mode.
     * Each is null when no such animation is running.
     */
    private AnimatorSet modeSwitchAnimator;
    private AnimatorSet modeSwitchAnimatorBack;

    private CameraFragment fragment;

    /**
     * Kept as fields so onDestroy can remove exactly these posted callbacks; the 200 ms duration
     * is used only for tap-driven switches.
     */
    private Runnable recordSwitchRunnable = () -> animateToRecord(200);
    private Runnable captureSwitchRunnable = () -> animateToCapture(200);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        StatusBarUtils.initStatusBar(this, null);
        StatusBarUtils.updateStatusBarMode(this);
        initViews();

        PhotoMoviePublishHolder.getInstance().count = 1;
    }

    private void initViews() {
        // Looking up an existing fragment first means a fragment restored by the fragment manager
        // is reused instead of a second one being added.
        fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = CameraFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
        // Set in both branches so that a reused fragment also reports to this activity instance.
        fragment.setRecordListener(this);
        ViewUtils.show(vSwitchMode);
        // Starts in capture mode with duration 0, so the strip lands in place without a visible
        // slide.
        switchMode(0, false);
        ClickUtils.setOnClickListener(vSwitchCapture, view -> switchMode(0, true));
        ClickUtils.setOnClickListener(vSwitchRecord, view -> switchMode(1, true));
    }

    /**
     * Mode 1 selects recording and any other value falls to capture. The fragment is told first.
     * The animation is then posted to the label's queue, so the width it reads is taken when it
     * runs rather than during onCreate, before any layout pass.
     */
    private void switchMode(int mode, boolean animate) {
        fragment.setRecordMode(mode);
        switch (mode) {
            case 1:
                if (animate) {
                    vSwitchRecord.post(recordSwitchRunnable);
                } else {
                    vSwitchRecord.post(() -> animateToRecord(0));
                }
                break;
            default:
                if (animate) {
                    vSwitchCapture.post(captureSwitchRunnable);
                } else {
                    vSwitchCapture.post(() -> animateToCapture(0));
                }
                break;
        }
    }

    /**
     * Cancels both animators first so that two sets never drive translationX and alpha at once. It
     * then slides the group from 0 to a third of its width and fades capture to 1 and record to
     * 0.5. For example, a 300 px wide group ends at translationX 100. Nothing happens when the
     * group is not bound.
     */
    private void animateToCapture(long duration) {
        cancelModeSwitchAnimator();
        cancelModeSwitchAnimatorBack();
        if (mSwitchModeGroup != null) {

            modeSwitchAnimatorBack = new AnimatorSet();
            ObjectAnimator translateXAnimator = AnimatorUtils.createTranslateXAnimator(mSwitchModeGroup, duration, 0, mSwitchModeGroup.getWidth() / 3f);
            ObjectAnimator captureFadeAnimator = AnimatorUtils.createFadeAnimator(vSwitchCapture, duration, 0.5f, 1f);
            ObjectAnimator recordFadeAnimator = AnimatorUtils.createFadeAnimator(vSwitchRecord, duration, 1f, 0.5f);
            modeSwitchAnimatorBack.playTogether(
                    translateXAnimator,
                    captureFadeAnimator,
                    recordFadeAnimator);

            AnimatorUtils.setLayerTypeDuringAnimation(modeSwitchAnimatorBack, mSwitchModeGroup, vSwitchCapture, vSwitchRecord)
                    .start();
        }
    }

    /**
     * Mirror of animateToCapture: translation runs from a third of the width back to 0, and the
     * fade targets are swapped so the record label ends fully opaque.
     */
    private void animateToRecord(long duration) {
        cancelModeSwitchAnimator();
        cancelModeSwitchAnimatorBack();
        if (mSwitchModeGroup != null) {

            modeSwitchAnimator = new AnimatorSet();
            ObjectAnimator translateXAnimator = AnimatorUtils.createTranslateXAnimator(mSwitchModeGroup, duration, mSwitchModeGroup.getWidth() / 3f, 0);
            ObjectAnimator captureFadeAnimator = AnimatorUtils.createFadeAnimator(vSwitchCapture, duration, 1f, 0.5f);
            ObjectAnimator recordFadeAnimator = AnimatorUtils.createFadeAnimator(vSwitchRecord, duration, 0.5f, 1f);

            modeSwitchAnimator.playTogether(
                    translateXAnimator,
                    captureFadeAnimator,
                    recordFadeAnimator);

            AnimatorUtils.setLayerTypeDuringAnimation(modeSwitchAnimator, mSwitchModeGroup, vSwitchCapture, vSwitchRecord)
                    .start();
        }
    }

    /**
     * Cancelling and then nulling lets the next animate call build a fresh set and keeps an old
     * set from being cancelled twice.
     */
    private void cancelModeSwitchAnimator() {
        if (modeSwitchAnimator != null) {
            modeSwitchAnimator.cancel();
            modeSwitchAnimator = null;
        }
    }

    private void cancelModeSwitchAnimatorBack() {
        if (modeSwitchAnimatorBack != null) {
            modeSwitchAnimatorBack.cancel();
            modeSwitchAnimatorBack = null;
        }
    }

    /**
     * Removes the two pending tap runnables so that no switch animation starts on the views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        vSwitchRecord.removeCallbacks(recordSwitchRunnable);
        vSwitchCapture.removeCallbacks(captureSwitchRunnable);
        Log.i(logTag, "onDestroy");
    }

    /**
     * Overrides the base hook by making the mode switch strip visible.
     */
    @Override
    public void setupNotchScreen() {
        ViewUtils.show(vSwitchMode);
    }

    /**
     * Called by the fragment when a recording segment begins; hiding the strip keeps the mode from
     * being switched while recording.
     */
    @Override
    public void onSegmentStarted() {
        ViewUtils.hide(vSwitchMode);
    }

    /**
     * For either request code, a RESULT_OK finishes this activity at once unless
     * VideoPreviewActivity.sourceType is 4. In that case it finishes only when the returned intent
     * carries a non-null EXTRA_STREAM parcelable, and that intent is forwarded as this activity's
     * result. The early return skips super.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
            case 102:
                if (resultCode == RESULT_OK && VideoPreviewActivity.sourceType != 4) {
                    finish();
                    return;
                }

                if (resultCode == RESULT_OK && data != null && data.getExtras() != null
                        && data.getExtras().getParcelable(Intent.EXTRA_STREAM) != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
