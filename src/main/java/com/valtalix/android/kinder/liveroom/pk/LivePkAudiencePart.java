/*
 * Drives the audience-side overlay for a live PK between two anchors. initPk creates a
 * LivePkManager, and its listener callbacks inflate and bind the overlay views when the PK is
 * established. The same callbacks then update scores, countdowns, result animations, top-scorer
 * lists and a like-moment animation as the PK moves through its phases. layoutPkViews positions
 * everything relative to the player view, and muteEnabled doubles as a laid-out flag: repeat calls
 * skip the work until hideAllPkViews or refreshLayout clears it. initPk must come before release,
 * getPeerId or any touch handling, and the view fields stay null until onEstablished binds them.
 */
package com.valtalix.android.kinder.liveroom.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.kuaishou.livestream.message.nano.LivePkMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.liveroom.LivePlayerController;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.liveroom.pk.LivePkManager.LivePkState;
import com.valtalix.android.kinder.liveroom.pk.widget.LivePkMvpScoreUserView;
import com.valtalix.android.kinder.liveroom.pk.widget.LivePkMvpTopScoreUserItem;
import com.valtalix.android.kinder.liveroom.pk.widget.LivePkPeerInfoView;
import com.valtalix.android.kinder.liveroom.pk.widget.LivePkScoreView;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.velbeno.utility.HandlerHelper;

public class LivePkAudiencePart {

    /**
     * Implemented by the host to learn when an established PK finishes and when the viewer taps
     * the peer anchor's info.
     */
    public interface PkAudienceCallback {
        void onPkEnd();

        void onPkInfoClick(UserInfo userInfo, String authorId);
    }

    private static final String TAG = "LivePkAudiencePart";

    @BindView(R.id.live_pk_wrapper)
    View mLivePkViewContainer;
    @BindView(R.id.start_pk)
    LottieAnimationView mLottieLoadingView;
    @BindView(R.id.live_pk_mute_opponent_view)
    View mMuteOpponentView;
    @BindView(R.id.live_pk_score_view)
    LivePkScoreView mScoreView;
    @BindView(R.id.live_pk_peer_info_view)
    LivePkPeerInfoView mPeerInfoView;
    @BindView(R.id.texture_view)
    View mPlayView;
    @BindView(R.id.live_pk_result_win)
    LottieAnimationView mResultWinView;
    @BindView(R.id.live_pk_result_tie)
    LottieAnimationView mResultTieView;
    @BindView(R.id.live_pk_peer_click_view)
    View mPeerClickView;
    @BindView(R.id.live_pk_self_anchor_click_view)
    View mLivePkSelfAnchorClickView;
    @BindView(R.id.live_pk_mvp_top_score_user_self)
    LivePkMvpScoreUserView mLivePkMvpTopScoreUserViewSelf;
    @BindView(R.id.live_pk_mvp_top_score_user_opponent)
    LivePkMvpScoreUserView mLivePkMvpTopScoreUserViewOpponent;
    @BindView(R.id.live_pk_like_moment_start_gif)
    SimpleDraweeView mLikeMomentGifView;

    /**
     * May be null; every use in this class checks it first, and layoutPkViews does nothing without
     * it.
     */
    private LiveRoomListener liveRoomController;
    private PkAudienceCallback pkCallback;
    private View rootView;
    private String selfId;
    private String peerId;
    /**
     * Besides allowing onOpponentMuteChanged to update the mute badge, this marks that
     * layoutPkViews has already laid out the overlay once the stream was ready, so later calls
     * skip the layout.
     */
    private boolean muteEnabled;
    private LivePkManager pkManager;
    // Single taps are ignored for a short while after a double tap
    private boolean tapEnabled = true;
    /**
     * Re-arms single taps; onDoubleTap reposts it with a 1000 ms delay.
     */
    private Runnable enableTapRunnable = new Runnable() {
        @Override
        public void run() {
            tapEnabled = true;
        }
    };

    /**
     * True from onEstablished until onPkEnd; it gates refreshLayout and the host's onPkEnd
     * notification.
     */
    private boolean pkEstablished;

    /**
     * Only stores references; no views are looked up until bindViews runs on establishment.
     */
    public LivePkAudiencePart(LiveRoomListener liveRoomController, final View rootView, PkAudienceCallback pkCallback) {
        this.liveRoomController = liveRoomController;
        this.pkCallback = pkCallback;
        this.rootView = rootView;
    }

    /**
     * Can be called again for a new pair; the old manager is released first so only one manager
     * drives pkListener at a time.
     */
    public void initPk(String selfId, String peerId) {
        this.selfId = selfId;
        this.peerId = peerId;

        if (pkManager != null) {
            pkManager.release();
        }
        pkManager = new LivePkManager(this.selfId, this.peerId, pkListener);
    }

    /**
     * Requires a prior initPk, since pkManager is used without a null check. Views are only reset
     * if ButterKnife has bound them, and pending work posted with this object as its token is
     * dropped.
     */
    public void release() {
        LogManager.logDebug(TAG, "release");
        pkManager.release();
        if (mLivePkViewContainer != null) {
            hideAllPkViews();
        }
        // Cancels, for example, the delayed hide of the loading animation that onPkStart posts
        // with this token.
        HandlerHelper.removeCallbacks(this);
    }

    /**
     * Reads the id from the manager's current state, not from the peerId field stored by initPk.
     */
    public @Nullable String getPeerId() {
        return pkManager.getPkState().peerId;
    }

    private void hideAllPkViews() {
        // Logs only when the score view was visible, so repeated calls on an already hidden
        // overlay stay quiet.
        if (mScoreView.getVisibility() != View.GONE) {
            LogManager.logDebug(TAG, "hideAllPkViews");
        }

        mLivePkSelfAnchorClickView.setVisibility(View.GONE);
        mPeerClickView.setVisibility(View.GONE);
        mScoreView.setVisibility(View.GONE);
        mScoreView.reset();
        mPeerInfoView.setVisibility(View.GONE);
        mPeerInfoView.bindUserInfo(null);
        mLottieLoadingView.setVisibility(View.GONE);
        mResultTieView.setVisibility(View.GONE);
        mResultWinView.setVisibility(View.GONE);
        mMuteOpponentView.setVisibility(View.GONE);
        clearTopScoreUsers();

        // Clearing this flag makes the next layoutPkViews call do a full layout pass again.
        muteEnabled = false;
    }

    private LivePkManager.LivePkManagerListener pkListener = new LivePkManager.LivePkManagerListener() {
        @Override
        public void onEstablished(LivePkState livePkState) {
            LogManager.logDebug(TAG, "onEstablished");
            bindViews();
            pkEstablished = true;
            LivePlayerController.getInstance().setExtraPanel(true);
            hideAllPkViews();
        }

        @Override
        public void onPkStart(LivePkState livePkState, LiveStreamMessages.SCPkStatistic scPkStatistic) {
            LogManager.logDebug(TAG, "onPkStart");
            layoutPkViews(livePkState);

            mLottieLoadingView.setVisibility(View.VISIBLE);
            mLottieLoadingView.playAnimation();
            // Posted with this object as token so release() can cancel it if the part goes away
            // within the 3000 ms.
            HandlerHelper.postDelayed(() -> {
                mLottieLoadingView.setVisibility(View.GONE);
            }, LivePkAudiencePart.this, 3000);

            mScoreView.updateScore(getSelfScore(scPkStatistic), getOpponentScore(scPkStatistic));
            updateTopScoreUsers(livePkState.topScoreUsers);
        }

        @Override
        public void onPkEnd(LivePkState livePkState) {
            hideAllPkViews();
            if (pkEstablished) {
                pkCallback.onPkEnd();
            }
            pkEstablished = false;
            LivePlayerController.getInstance().setExtraPanel(false);
        }

        @Override
        public void onPkUpdate(LivePkState livePkState, LiveStreamMessages.SCPkStatistic scPkStatistic) {
            LogManager.logDebug(TAG, "onPkUpdate");
            layoutPkViews(livePkState);

            mScoreView.updateScore(getSelfScore(scPkStatistic), getOpponentScore(scPkStatistic));
            updateTopScoreUsers(livePkState.topScoreUsers);
        }

        @Override
        public void onPkCountDown(LivePkState livePkState, long countDownMs) {
            // countDownMs / 1000L is integer division, so the value is truncated before rounding:
            // 2999 ms shows 2. A zero result leaves the last shown value in place.
            int countDownSeconds = Math.round(countDownMs / 1000L);
            layoutPkViews(livePkState);

            if (countDownSeconds != 0) {
                mScoreView.setCountDown(countDownSeconds);
            }
        }

        @Override
        public void onPunish(LivePkState livePkState) {
            LogManager.logDebug(TAG, "onPunish");
            layoutPkViews(livePkState);
            mScoreView.setPkResult(livePkState.pkResult);
            mScoreView.updateScore(livePkState.finalSelfScore, livePkState.finalOpponentScore);
            mScoreView.setStatus(LivePkScoreView.Status.PUNISH);
            hideResultViews();
            updateTopScoreUsers(livePkState.topScoreUsers);
        }

        @Override
        public void onPunishCountDown(LivePkState livePkState, long countDownMs) {
            layoutPkViews(livePkState);
            int countDownSeconds = Math.round(countDownMs / 1000L);
            LogManager.logDebug(TAG, "onPunishCountDown: " + countDownSeconds);
            if (countDownSeconds != 0) {
                mScoreView.setCountDown(countDownSeconds);
            }
        }

        @Override
        public void onPrePunish(LivePkState livePkState, LiveStreamMessages.SCPkStatistic scPkStatistic) {
            LogManager.logDebug(TAG, "onPrePunish");
            layoutPkViews(livePkState);
            mScoreView.updateScore(livePkState.finalSelfScore, livePkState.finalOpponentScore);
            mScoreView.setPkResult(livePkState.pkResult);
            mScoreView.setStatus(LivePkScoreView.Status.PUNISH);
            showPkResult(livePkState.pkResult);
            updateTopScoreUsers(livePkState.topScoreUsers);
        }

        @Override
        public void onScoreChanged(LivePkState livePkState) {
            mScoreView.updateScore(livePkState.selfScore, livePkState.opponentScore);
        }

        @Override
        public void onOpponentMuteChanged(LivePkState livePkState) {
            // Before the first completed layout the badge is left alone; layoutPkViews sets it
            // from the state when it runs.
            if (muteEnabled) {
                mMuteOpponentView.setVisibility(livePkState.opponentMuted ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onLikeMomentCountDown(LivePkState livePkState, long countDownMs) {
            // Float division here rounds to the nearest second, so 2500 ms shows 3. Unlike the
            // other countdowns, a zero is also shown.
            int countDownSeconds = Math.round(countDownMs / 1000F);
            mScoreView.setCountDown(countDownSeconds);
        }

        @Override
        public void onLikeMomentStart(LivePkState pkState) {
            mScoreView.setStatus(LivePkScoreView.Status.LIKE_MOMENT);
            playLikeMomentGif();
        }

        private void playLikeMomentGif() {
            // Centres the animation vertically over the player: a 1000 px player and a 400 px
            // animation give a top margin of 300.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLikeMomentGifView.getLayoutParams();
            int topMargin = (mPlayView.getHeight() - mPlayView.getContext().getResources().getDimensionPixelSize(R.dimen.live_pk_like_moment_gif_height)) / 2;
            layoutParams.topMargin = topMargin;
            mLikeMomentGifView.setLayoutParams(layoutParams);

            mLikeMomentGifView.setVisibility(View.VISIBLE);
            // Scale is reset because dismissLikeMomentGif shrinks the view to 0, and its cancel
            // path hides the view without restoring scale.
            mLikeMomentGifView.setScaleX(1);
            mLikeMomentGifView.setScaleY(1);
            com.facebook.drawee.controller.BaseControllerListener<ImageInfo> controllerListener = new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // Autoplay is off in the controller, so the animation only starts here once
                    // the final image is set.
                    if (animatable != null && !animatable.isRunning()) {
                        animatable.start();
                    }
                    // Only an AnimatedDrawable2 reports a loop duration. The dismissal runs 300 ms
                    // after one loop, and other animatables get no scheduled dismissal.
                    if (animatable instanceof com.facebook.fresco.animation.drawable.AnimatedDrawable2) {
                        long duration = ((com.facebook.fresco.animation.drawable.AnimatedDrawable2) animatable).getLoopDurationMs();
                        mLikeMomentGifView.postDelayed(() -> {
                            dismissLikeMomentGif();
                        }, duration + 300L);
                    }
                }
            };

            com.facebook.drawee.interfaces.DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(false)
                    .setUri(Uri.parse("res://" + KwaiApp.PACKAGE + "/2131230722"))
                    .setControllerListener(controllerListener)
                    .build();

            mLikeMomentGifView.setController(controller);
        }

        private void dismissLikeMomentGif() {
            // Shrinks the view through 0.3 to 0 while fading it out over 250 ms with acceleration.
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator firstScaleXAnimator = ObjectAnimator.ofFloat(mLikeMomentGifView, "scaleX", 1, 0.3f, 0);
            ObjectAnimator firstScaleYAnimator = ObjectAnimator.ofFloat(mLikeMomentGifView, "scaleY", 1, 0.3f, 0);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLikeMomentGifView, "alpha", 1, 0);
            set.setInterpolator(new AccelerateInterpolator());
            set.playTogether(firstScaleXAnimator, firstScaleYAnimator, alphaAnimator);
            set.setDuration(250);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLikeMomentGifView.setVisibility(View.GONE);
                    mLikeMomentGifView.setScaleY(1);
                    mLikeMomentGifView.setScaleX(1);
                    mLikeMomentGifView.setAlpha(1);
                    mLikeMomentGifView.setTranslationY(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Only hides the view; scale and alpha stay where the animation stopped until
                    // the next show resets scale.
                    mLikeMomentGifView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        @Override
        public void onLikeMomentEnd(LivePkState livePkState) {
            mScoreView.setStatus(LivePkScoreView.Status.PLAYING);
        }
    };

    /**
     * A missing or empty statistic counts as 0. Otherwise it returns the score of the first entry
     * whose userId, as a string, equals selfId, or 0 if none matches.
     */
    private long getSelfScore(LiveStreamMessages.SCPkStatistic scPkStatistic) {
        if (scPkStatistic == null || scPkStatistic.playStat == null || scPkStatistic.playStat.length == 0) {
            return 0;
        }
        for (LiveStreamMessages.PkPlayerStatistic pkStat : scPkStatistic.playStat) {
            if (selfId.equals(String.valueOf(pkStat.player.userId))) {
                return pkStat.score;
            }
        }
        return 0;
    }

    /**
     * Takes the first entry whose userId differs from selfId, so with entries {self: 10, peer: 7}
     * it returns 7. Empty or null input gives 0.
     */
    private long getOpponentScore(LiveStreamMessages.SCPkStatistic scPkStatistic) {
        if (scPkStatistic == null || scPkStatistic.playStat == null || scPkStatistic.playStat.length == 0) {
            return 0;
        }
        for (LiveStreamMessages.PkPlayerStatistic pkStat : scPkStatistic.playStat) {
            if (!selfId.equals(String.valueOf(pkStat.player.userId))) {
                return pkStat.score;
            }
        }
        return 0;
    }

    /**
     * Attached in layoutPkViews to the self-anchor touch area; it separates single taps from
     * double taps.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only after the double-tap window has passed. The
            // tapEnabled check also drops single taps for a second after a double tap.
            if (tapEnabled && pkManager.getPkState() != null) {
                if (liveRoomController != null) {
                    // Opens the current user with the argument 4, the same value the top-scorer
                    // click passes.
                    liveRoomController.onUserEnter(liveRoomController.getCurrentUser(), 4);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (liveRoomController != null) {
                // Removing the pending runnable before reposting it restarts the 1000 ms window on
                // each double tap rather than letting an earlier one re-enable taps early.
                tapEnabled = false;
                HandlerHelper.removeCallbacks(enableTapRunnable);
                HandlerHelper.postDelayed(enableTapRunnable, 1000);
                // Passes the event on to the room controller before sending a like through the PK
                // manager.
                liveRoomController.dispatchTouch(e);
                sendLikeAction();
            }
            return super.onDoubleTap(e);
        }
    });


    //region [================================= layout manage  ================================= ]

    @OnClick(R.id.live_pk_peer_info_view)
    void onClickPkPeerInfo() {
        // Reads the peer info twice from the manager state; both reads return null when there is
        // no PK state.
        if (pkCallback != null && getPeerUserInfo() != null) {
            pkCallback.onPkInfoClick(getPeerUserInfo(), getPeerId());
        }
    }

    public void refreshLayout() {
        // Posting to the player view runs the layout after pending layout passes, so the player's
        // position and size are current. Clearing muteEnabled forces layoutPkViews past its
        // already-laid-out guard.
        if (pkEstablished) {
            mPlayView.post(() -> {
                LivePkAudiencePart.this.muteEnabled = false;
                layoutPkViews(pkManager.getPkState());
            });
        }
    }

    private void layoutPkViews(LivePkState pkState) {
        if (liveRoomController != null && liveRoomController.isAudienceMode()) {
            // Runs only once per layout cycle. When the stream is ready the flag is set and later
            // calls skip everything below, but if the stream is not ready every call repeats the
            // layout.
            if (!muteEnabled) {
                if (!muteEnabled && LivePlayerController.getInstance().isStreamReady()) {
                    muteEnabled = true;
                }

                if (pkManager.getPkState() != null) {
                    mPeerInfoView.bindUserInfo(getPeerUserInfo());
                }

                mScoreView.setVisibility(View.VISIBLE);

                mLivePkSelfAnchorClickView.setVisibility(View.VISIBLE);
                mPeerClickView.setVisibility(View.VISIBLE);
                mPeerInfoView.setVisibility(View.VISIBLE);

                // The container is padded by the player's top, so the top margins below are
                // measured from the player's top edge.
                int pkWrapperTop = (int) mPlayView.getY();

                int marginBottom = mPlayView.getBottom() - (int) mPlayView.getY(); // 评分条位置

                mLivePkViewContainer.setPadding(0, pkWrapperTop, 0, 0);

                int height = rootView.getHeight();
                int scoreBoardDefaultHeight = ScreenUtils.dpToPx(232);

                LogManager.logDebug(TAG, "layoutPkViews playerHeight->" + marginBottom);
                RelativeLayout.LayoutParams scoreViewLp = (RelativeLayout.LayoutParams) mScoreView.getLayoutParams();
                // Score board would extend past the root view when placed below the player
                boolean isScoreBoardBottom = pkWrapperTop + scoreBoardDefaultHeight + marginBottom + mScoreView.getProgressBarHeight() / 2 > height;
                if (isScoreBoardBottom) {
                    // Puts the score view's top one score-view height above the player's bottom
                    // edge; the other branch moves it down by half the progress-bar height.
                    scoreViewLp.topMargin = marginBottom - SystemUtils2.getDimensionPx(R.dimen.live_pk_score_view_height);
                } else {
                    scoreViewLp.topMargin = marginBottom - SystemUtils2.getDimensionPx(R.dimen.live_pk_score_view_height) + mScoreView.getProgressBarHeight() / 2;
                }
                mScoreView.setLayoutParams(scoreViewLp);

                RelativeLayout.LayoutParams muteOpponentViewLp = (RelativeLayout.LayoutParams) mMuteOpponentView.getLayoutParams();
                // The badge starts at the screen's horizontal midpoint, over the opponent's half
                // of the split picture.
                muteOpponentViewLp.leftMargin = ScreenUtils.getScreenWidth() / 2;
                mMuteOpponentView.setLayoutParams(muteOpponentViewLp);
                mMuteOpponentView.setVisibility(pkState.opponentMuted ? View.VISIBLE : View.GONE);

                RelativeLayout.LayoutParams startPkLayoutParams = (RelativeLayout.LayoutParams) mLottieLoadingView.getLayoutParams();
                // Centres the start animation vertically over the player, then raises it by 15 dp.
                startPkLayoutParams.topMargin = (mPlayView.getHeight() - startPkLayoutParams.height) / 2 - ScreenUtils.dpToPx(15);
                mLottieLoadingView.setLayoutParams(startPkLayoutParams);

                RelativeLayout.LayoutParams pkPeerInfoLayoutParams = (RelativeLayout.LayoutParams) mPeerClickView.getLayoutParams();
                // Each click area covers half the screen width and the player's height minus the
                // progress bar, so taps on the score bar do not reach them.
                pkPeerInfoLayoutParams.width = ScreenUtils.getScreenWidth() / 2;
                pkPeerInfoLayoutParams.height = mPlayView.getHeight() - mScoreView.getProgressBarHeight();
                mPeerClickView.setLayoutParams(pkPeerInfoLayoutParams);

                RelativeLayout.LayoutParams selfPkPeerInfoLayoutParams = (RelativeLayout.LayoutParams) mLivePkSelfAnchorClickView.getLayoutParams();
                selfPkPeerInfoLayoutParams.width = ScreenUtils.getScreenWidth() / 2;
                selfPkPeerInfoLayoutParams.height = mPlayView.getHeight() - mScoreView.getProgressBarHeight();
                mLivePkSelfAnchorClickView.setLayoutParams(selfPkPeerInfoLayoutParams);

                mLivePkSelfAnchorClickView.setClickable(true);
                // Self-anchor touches go to gestureDetector, which handles the tap and like logic;
                // the peer area uses the @OnClick handler instead.
                mLivePkSelfAnchorClickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }
        }
    }
    //endregion

    @OnClick(R.id.live_pk_peer_click_view)
    void onClickPeerView() {
        // Unlike onClickPkPeerInfo, this does not check pkCallback for null before calling it.
        if (getPeerUserInfo() != null) {
            pkCallback.onPkInfoClick(getPeerUserInfo(), getPeerId());
        }
    }

    /**
     * Does nothing without a result or a room controller. The image is centred vertically on the
     * player and horizontally over the winning side.
     */
    private void showPkResult(@Nullable LivePkResult livePkResult) {
        if (livePkResult == null || liveRoomController == null) {
            return;
        }

        int imageSize = (int) ResourceUtils.getDimension(R.dimen.live_pk_result_image_size);
        int left = 0;
        int top = mPlayView.getHeight() / 2 - imageSize / 2;
        LottieAnimationView pkResultView = null;
        switch (livePkResult) {
            case TIE:
                // With a 1080 px player and 240 px image: TIE gives 420 (centre), WIN 150 (centre
                // of left half), LOSE 690 (centre of right half).
                left = mPlayView.getWidth() / 2 - imageSize / 2;
                pkResultView = mResultTieView;
                break;
            case WIN:
                left = mPlayView.getWidth() / 4 - imageSize / 2;
                pkResultView = mResultWinView;
                break;
            case LOSE:
                left = mPlayView.getWidth() / 4 * 3 - imageSize / 2;
                // LOSE reuses the win animation, placed over the opponent's half of the player.
                pkResultView = mResultWinView;
                break;
        }

        if (pkResultView != null) {
            // Translation is used for positioning, and hideResultViews resets it to 0 when the
            // result is taken down.
            pkResultView.setTranslationX(left);
            pkResultView.setTranslationY(top);
            pkResultView.setVisibility(View.VISIBLE);
            pkResultView.playAnimation();
        }
    }

    /**
     * Returns null before the manager has a PK state; the click handlers and layoutPkViews rely on
     * this null check.
     */
    public UserInfo getPeerUserInfo() {
        return pkManager.getPkState() != null ? pkManager.getPkState().peerUserInfo : null;
    }

    private void hideResultViews() {
        mResultWinView.setTranslationX(0);
        mResultWinView.setTranslationY(0);
        mResultWinView.setVisibility(View.GONE);

        mResultTieView.setTranslationX(0);
        mResultTieView.setTranslationY(0);
        mResultTieView.setVisibility(View.GONE);
    }

    public void sendLikeAction() {
        pkManager.sendLike();
    }

    private void bindViews() {
        // findViewById returns the stub only before its first inflation, because an inflated
        // ViewStub removes itself from the hierarchy; later establishments just rebind.
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.live_pk_wrapper_view_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
        // Must run after inflation so the @BindView fields resolve to the inflated overlay views.
        ButterKnife.bind(this, rootView);
        mLivePkMvpTopScoreUserViewSelf.clear();
        mLivePkMvpTopScoreUserViewSelf.setScoreUserItemClickListener(topScoreClickListener);

        mLivePkMvpTopScoreUserViewOpponent.clear();
        mLivePkMvpTopScoreUserViewOpponent.setScoreUserItemClickListener(topScoreClickListener);
    }

    private LivePkMvpTopScoreUserItem.ScoreUserItemClickListener topScoreClickListener = new LivePkMvpTopScoreUserItem.ScoreUserItemClickListener() {
        @Override
        public void onScoreUserItemClick(View view, UserInfo userInfo) {
            if (liveRoomController != null) {
                // Opens the tapped top scorer with the same argument 4 used for single taps.
                liveRoomController.onUserEnter(userInfo, 4);
            }
        }
    };

    private void updateTopScoreUsers(LivePkMessages.PkTopScoreUser[] pkTopScoreUsers) {
        // A null array leaves both lists unchanged, while an empty array clears both.
        if (pkTopScoreUsers == null) {
            return;
        }

        if (pkTopScoreUsers.length == 0) {
            mLivePkMvpTopScoreUserViewSelf.clear();
            mLivePkMvpTopScoreUserViewOpponent.clear();
        } else {
            for (LivePkMessages.PkTopScoreUser pkTopScoreUser : pkTopScoreUsers) {
                // Entries whose authorId matches selfId fill the self list and all others fill the
                // opponent list; a later entry for the same side overwrites an earlier one.
                if (selfId.equals(Long.toString(pkTopScoreUser.authorId))) {
                    mLivePkMvpTopScoreUserViewSelf.setTopScoreUserData(pkTopScoreUser.detailInfo);
                } else {
                    mLivePkMvpTopScoreUserViewOpponent.setTopScoreUserData(pkTopScoreUser.detailInfo);
                }
            }
        }
    }

    private void clearTopScoreUsers() {
        // These views are null until bindViews runs, which is why each clear is guarded.
        if (mLivePkMvpTopScoreUserViewSelf != null) {
            mLivePkMvpTopScoreUserViewSelf.clear();
        }

        if (mLivePkMvpTopScoreUserViewOpponent != null) {
            mLivePkMvpTopScoreUserViewOpponent.clear();
        }
    }
}
