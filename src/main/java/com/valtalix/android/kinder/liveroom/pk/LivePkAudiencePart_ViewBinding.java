/*
 * Binds LivePkAudiencePart's PK views from a source view and wires two debounced click handlers to
 * its methods. The constructor looks up every view by id, failing if any is missing, and keeps the
 * two clickable views so unbind can detach their listeners. unbind nulls every bound field and
 * listener, and may run only once per binding.
 */
package com.valtalix.android.kinder.liveroom.pk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.pk.widget.LivePkMvpScoreUserView;
import com.valtalix.android.kinder.liveroom.pk.widget.LivePkPeerInfoView;
import com.valtalix.android.kinder.liveroom.pk.widget.LivePkScoreView;

/**
 * ButterKnife binder for LivePkAudiencePart: the PK views inflated from the PK view stub, and the
 * taps on the other anchor's info and half of the video.
 */
public class LivePkAudiencePart_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already unbound.
   */
  private LivePkAudiencePart target;

  /**
   * Kept only so unbind can remove the listener from the peer info view.
   */
  private View viewPeerInfo;

  private View viewPeerClick;

  @UiThread
  public LivePkAudiencePart_ViewBinding(final LivePkAudiencePart target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so every view listed here must
    // exist in the inflated PK layout.
    target.mLivePkViewContainer = Utils.findRequiredView(source, R.id.live_pk_wrapper, "field 'mLivePkViewContainer'");
    target.mLottieLoadingView = Utils.findRequiredViewAsType(source, R.id.start_pk, "field 'mLottieLoadingView'", LottieAnimationView.class);
    target.mMuteOpponentView = Utils.findRequiredView(source, R.id.live_pk_mute_opponent_view, "field 'mMuteOpponentView'");
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.live_pk_score_view, "field 'mScoreView'", LivePkScoreView.class);
    view = Utils.findRequiredView(source, R.id.live_pk_peer_info_view, "field 'mPeerInfoView' and method 'onClickPkPeerInfo'");
    // The view is found once and cast, then stored both in the target and in viewPeerInfo.
    target.mPeerInfoView = Utils.castView(view, R.id.live_pk_peer_info_view, "field 'mPeerInfoView'", LivePkPeerInfoView.class);
    viewPeerInfo = view;
    // DebouncingOnClickListener drops taps that come before the main thread re-enables it after a
    // click, across all such listeners, so a double tap runs onClickPkPeerInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPkPeerInfo();
      }
    });
    target.mPlayView = Utils.findRequiredView(source, R.id.texture_view, "field 'mPlayView'");
    target.mResultWinView = Utils.findRequiredViewAsType(source, R.id.live_pk_result_win, "field 'mResultWinView'", LottieAnimationView.class);
    target.mResultTieView = Utils.findRequiredViewAsType(source, R.id.live_pk_result_tie, "field 'mResultTieView'", LottieAnimationView.class);
    // Stored in the target as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.live_pk_peer_click_view, "field 'mPeerClickView' and method 'onClickPeerView'");
    target.mPeerClickView = view;
    viewPeerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPeerView();
      }
    });
    target.mLivePkSelfAnchorClickView = Utils.findRequiredView(source, R.id.live_pk_self_anchor_click_view, "field 'mLivePkSelfAnchorClickView'");
    target.mLivePkMvpTopScoreUserViewSelf = Utils.findRequiredViewAsType(source, R.id.live_pk_mvp_top_score_user_self, "field 'mLivePkMvpTopScoreUserViewSelf'", LivePkMvpScoreUserView.class);
    target.mLivePkMvpTopScoreUserViewOpponent = Utils.findRequiredViewAsType(source, R.id.live_pk_mvp_top_score_user_opponent, "field 'mLivePkMvpTopScoreUserViewOpponent'", LivePkMvpScoreUserView.class);
    target.mLikeMomentGifView = Utils.findRequiredViewAsType(source, R.id.live_pk_like_moment_start_gif, "field 'mLikeMomentGifView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePkAudiencePart target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the part drop its view references after unbind.
    target.mLivePkViewContainer = null;
    target.mLottieLoadingView = null;
    target.mMuteOpponentView = null;
    target.mScoreView = null;
    target.mPeerInfoView = null;
    target.mPlayView = null;
    target.mResultWinView = null;
    target.mResultTieView = null;
    target.mPeerClickView = null;
    target.mLivePkSelfAnchorClickView = null;
    target.mLivePkMvpTopScoreUserViewSelf = null;
    target.mLivePkMvpTopScoreUserViewOpponent = null;
    target.mLikeMomentGifView = null;

    // Removing the listeners stops the views from calling into the target after unbind.
    viewPeerInfo.setOnClickListener(null);
    viewPeerInfo = null;
    viewPeerClick.setOnClickListener(null);
    viewPeerClick = null;
  }
}
