/*
 * Plays one video inside its host activity, growing the video container from the tapped
 * thumbnail's bounds and running a set of presenters around a shared player state. onCreateView
 * binds the views, reads the video, seek position and source flag from the host activity's intent,
 * and registers a one-shot pre-draw listener. The host passes the source bounds through
 * setSourceInfo before the first draw, which is when the enter animation starts. onViewCreated
 * takes a player cached by VideoPlayer under the video's photoId, or makes a new one, starts it,
 * and binds the presenters to the video and the VideoDetailState. onDestroyView tears the
 * presenters down and releases the player, while exit either finishes a VideoPlayActivity host or
 * removes the fragment from any other host.
 */
package com.valtalix.android.kinder.business2.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.kwai.chat.components.utils.PreferenceUtils;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business2.video.event.BehaviorEvent;
import com.valtalix.android.kinder.business2.video.presenter.NetworkPlayPresenter;
import com.valtalix.android.kinder.business2.video.presenter.VideoDebugInfoPresenter;
import com.valtalix.android.kinder.business2.video.presenter.VideoDetailState;
import com.valtalix.android.kinder.business2.video.presenter.VideoMediaPlayerPresenter;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.MainThreadUtils;

import org.parceler.Parcels;

public class VideoPlayFragment extends BaseFragment {

    @BindView(R.id.avatar_container)
    View mAvatarContainer;
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.video_guide_container)
    View mVideoGuideContainer;

    private View rootView;

    private boolean transitioning = false;
    /**
     * Holds the halved rect from setSourceInfo, or null when the host had none.
     */
    private Rect sourceRect;
    /**
     * The full source width and height from before halving, or 120 dp each as the fallback when no
     * rect is given.
     */
    private int sourceWidth;
    private int sourceHeight;

    @BindView(R.id.texture_view_frame)
    View mTextureContainer;
    @BindView(R.id.view_mask_shade)
    View mShadeView;
    /**
     * The shared state the presenters are bound to; the player, initial progress, listener list
     * and event subject all live here.
     */
    private VideoDetailState playerPresenter;

    private int videoSource;
    private int sourcePosition;
    private Presenter presenterManager;

    private boolean backHandled = false;

    private long seekTs;
    private VideoInfo videoInfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.video_play_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Reads from the host activity's intent rather than fragment arguments, so the host must
        // be started with the video extras; it must run before onViewCreated, which needs
        // videoInfo.
        readIntent();
        setupTransitionAnimation();
        return rootView;
    }

    private void setupTransitionAnimation() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBackIv.getLayoutParams();
        // The back button's parent must supply MarginLayoutParams, otherwise this cast throws.
        params.topMargin = CommonTitleBar.getTitleTop();

        // Waits for the first pass where the container is measured, so getDrawingRect in
        // playTransitionAnimation returns its real size. The listener removes itself, so the enter
        // animation runs only once (without a source rect there is none), and returning true lets
        // that frame draw.
        mTextureContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mTextureContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (sourceRect != null) {
                    playTransitionAnimation(true, sourceRect);
                    showVideoGuide();
                }
                return true;
            }
        });

    }


    private void showVideoGuide() {
        // The preference flag is set the first time, so the guide shows at most once while the
        // stored preference lasts, and only for video_source 1; it hides itself again after 5000
        // ms.
        if (videoSource == 1 && !PreferenceUtils.getBoolean(getContext(), "key_video_guide", false)) {
            ViewVisibilityUtils.show(mVideoGuideContainer);
            PreferenceUtils.putBoolean(getContext(), "key_video_guide", true);
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewVisibilityUtils.hide(mVideoGuideContainer);
                }
            }, 5000);
        }
    }

    public void hideVideoGuide() {
        if (mVideoGuideContainer.getVisibility() == View.VISIBLE) {
            ViewVisibilityUtils.hide(mVideoGuideContainer);
        }
    }


    /**
     * The host calls this at drag start and showControls at drag end, so the avatar, back button
     * and shade are hidden only while dragging.
     */
    public void hideControls() {
        ViewVisibilityUtils.hide(mAvatarContainer);
        ViewVisibilityUtils.hide(mBackIv);
        ViewVisibilityUtils.hide(mShadeView);
    }

    public void showControls() {
        ViewVisibilityUtils.show(mAvatarContainer);
        ViewVisibilityUtils.show(mBackIv);
        ViewVisibilityUtils.show(mShadeView);
    }

    /**
     * Given Rect(40, 300, 240, 450), sourceWidth becomes 200 and sourceHeight 150, then right
     * becomes 140 and bottom 375, so the animation starts from a half-size box at the same
     * top-left. The rect passed in is modified and kept rather than copied.
     */
    public void setSourceInfo(int sourcePosition, Rect sourceRect) {

        this.sourcePosition = sourcePosition;


        if (sourceRect != null) {
            sourceWidth = sourceRect.width();
            sourceHeight = sourceRect.height();

            sourceRect.right = sourceRect.left + sourceRect.width() / 2;
            sourceRect.bottom = sourceRect.top + sourceRect.height() / 2;
            this.sourceRect = sourceRect;
        } else {
            // Without a rect, sourceRect keeps its previous value (null on first use), so no enter
            // animation plays.
            sourceWidth = DisplayUtils.dpToPx(120.0F);
            sourceHeight = DisplayUtils.dpToPx(120.0F);
        }
    }

    private void readIntent() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Parcelable parcelable = intent.getParcelableExtra("video");
            videoInfo = Parcels.unwrap(parcelable);
            // Missing extras give a seek position of 0 and a source of 0.
            seekTs = intent.getLongExtra("video_seek_ts", 0);
            videoSource = intent.getIntExtra("video_source", 0);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Makes the volume keys adjust the music stream while this screen is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (videoInfo != null) {
            // On first creation this reuses a player that VideoPlayer holds for this photoId,
            // taking it out of that cache and restoring full volume on it; otherwise it creates a
            // new player.
            if (playerPresenter == null) {
                playerPresenter = new VideoDetailState();
                playerPresenter.player = VideoPlayer.removeInstance(String.valueOf(videoInfo.photoId));
                if (playerPresenter.player == null) {
                    playerPresenter.player = new VideoPlayer(videoInfo);
                } else {
                    if (playerPresenter.player.player != null) {
                        playerPresenter.player.player.setVolume(1.0F, 1.0F);
                    }
                }
            } else {
                // When the state already exists, the old player is released and replaced with a
                // fresh one, and the old listeners are cleared before rebinding.
                if (playerPresenter.player != null) {
                    playerPresenter.player.release();
                    playerPresenter.player = new VideoPlayer(videoInfo);
                }
                playerPresenter.clearListeners();
            }

            // The seek position and the back-reference are set before startPlay and before the
            // presenters bind, so both are already in place when those run.
            playerPresenter.initProgress = seekTs;
            playerPresenter.fragment = this;
            playerPresenter.player.startPlay(false);

            presenterManager = new Presenter();
            presenterManager.add(new VideoMediaPlayerPresenter());
            presenterManager.add(new NetworkPlayPresenter());
            presenterManager.add(new VideoDebugInfoPresenter());
            // Presenters are first created against this fragment's view, then bound to the video
            // and the shared state.
            presenterManager.create(getView());
            presenterManager.bind(videoInfo, playerPresenter);
        }

        super.onViewCreated(view, savedInstanceState);

        // Shared-element enter and return transitions need API 21 or later; both ends use
        // center-crop scaling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setSharedElementEnterTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
            getActivity().getWindow().setSharedElementReturnTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
        }
    }

    public long getCurrentPosition() {
        // Returns -1 whenever the state, the wrapper or the underlying player is missing or not
        // playing; VideoPlayActivity.finish uses that value to skip reporting a position.
        return playerPresenter != null && playerPresenter.player != null &&
                playerPresenter.player.player != null && playerPresenter.player.player.isPlaying() ?
                playerPresenter.player.player.getCurrentPosition() : -1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerPresenter != null && playerPresenter.behaviorSubject != null) {
            playerPresenter.behaviorSubject.onNext(BehaviorEvent.CONFIGURATION_CHANGED);
        }
    }

    @Override
    protected void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Keeps the screen on only while the fragment is visible; onInVisible turns it off again.
        if (rootView != null) {
            rootView.setKeepScreenOn(true);
        }

        if (playerPresenter != null && playerPresenter.attachListeners != null) {
            for (PlaybackCallback callback : playerPresenter.attachListeners) {
                callback.onStop();
            }
        }
    }

    @Override
    protected void onInVisible(boolean isCurrentInvisible) {
        super.onInVisible(isCurrentInvisible);
        if (rootView != null) {
            rootView.setKeepScreenOn(false);
        }
        if (playerPresenter != null && playerPresenter.attachListeners != null) {
            for (PlaybackCallback callback : playerPresenter.attachListeners) {
                callback.onStart();
            }
        }
    }

    /**
     * End and cancel both call exit, so the screen closes whether or not the animation completes.
     */
    private Animator.AnimatorListener finishListener = new Animator.AnimatorListener() {

        public void onAnimationStart(Animator animation) {

        }

        public void onAnimationEnd(Animator animation) {
            exit();
        }

        public void onAnimationCancel(Animator animation) {
            exit();
        }

        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Resets transitioning, then closes the host: a VideoPlayActivity finishes with slide_immobile
     * as the incoming animation and none outgoing. Any other host removes this fragment with
     * commitAllowingStateLoss, which does not throw if state was already saved.
     */
    private void exit() {
        transitioning = false;
        // Nothing happens when the fragment is no longer attached.
        if (getActivity() != null) {
            if (getActivity() instanceof VideoPlayActivity) {
                getActivity().overridePendingTransition(R.anim.slide_immobile, 0);
                getActivity().finish();
            } else {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Wired through the view binding class, which uses a debounced click listener.
     */
    @OnClick(R.id.back_iv)
    public void back() {
        exit();
    }

    @Override
    public boolean onBackPressed() {
        return backHandled ? super.onBackPressed() : super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Presenters are destroyed before the player is released.
        super.onDestroyView();
        if (presenterManager != null) {
            presenterManager.destroy();
        }

        if (playerPresenter != null && playerPresenter.player != null) {
            playerPresenter.player.release();
            playerPresenter = null;
        }
    }

    private void playTransitionAnimation(final boolean isIn, Rect fromRect) {

        // Animates mTextureContainer by scale and translation only, so its layout bounds stay
        // untouched.
        View view = mTextureContainer;
        view.setBackgroundColor(Color.TRANSPARENT);

        // With the pivot at the top-left corner, scaling shrinks toward that corner, so the
        // translation alone decides where the scaled box sits.
        view.setPivotX(0);
        view.setPivotY(0);

        AnimatorSet animatorSet = new AnimatorSet();

        Rect toRect = new Rect();
        // Relies on the view already being measured, which the pre-draw listener ensures; left and
        // top here are the scroll offsets.
        view.getDrawingRect(toRect);

        Point fromPoint = new Point(fromRect.width(), fromRect.height());

        // The shade fades in over 250 ms on its own animator, started separately from the set
        // below.
        ObjectAnimator shadeAnim = ObjectAnimator.ofFloat(mShadeView, "alpha", 0, 1);
        shadeAnim.setDuration(250);
        shadeAnim.setInterpolator(new DecelerateInterpolator());
        shadeAnim.start();

        // A drawing rect of (0, 0, 1080, 1920) and a source of (40, 300, 140, 375) give scaleX
        // 100/1080 ≈ 0.093 and scaleY 75/1920 ≈ 0.039, with a start translation of (40, 300).
        float scaleX = fromPoint.x * 1f / toRect.width();
        float scaleY = fromPoint.y * 1f / toRect.height();

        // When isIn is true the view runs from the source size and position to full size at
        // translation 0; the other direction is the same path reversed.
        float startScaleY = isIn ? scaleY : 1f;
        float endScaleY = isIn ? 1f : scaleY;
        ObjectAnimator scaleOutAnimX = ObjectAnimator.ofFloat(view, "scaleX", isIn ? scaleX : 1f, isIn ? 1f : scaleX);
        ObjectAnimator scaleOutAnimY = ObjectAnimator.ofFloat(view, "scaleY", startScaleY, endScaleY);
        float startX = isIn ? fromRect.left - toRect.left * scaleX : 0f;
        float endX = isIn ? 0f : fromRect.left - toRect.left * scaleX;
        float startY = isIn ? fromRect.top - toRect.top * scaleY : 0f;
        float endY = isIn ? 0f : fromRect.top - toRect.top * scaleY;
        // Set up translation animations.
        ObjectAnimator translateAnimX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
        ObjectAnimator translateAnimY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);

        animatorSet.setInterpolator(new DecelerateInterpolator());
        // All four animations run together over 250 ms with deceleration.
        animatorSet.playTogether(translateAnimX, translateAnimY, scaleOutAnimX, scaleOutAnimY);
        animatorSet.setDuration(250);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the shade fully opaque on end or cancel so it never stays partly faded.
                mShadeView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mShadeView.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

}
