/*
 * Binds the presenter's six view fields to views looked up by id under the source view, and clears
 * them again when unbind is called.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.SafeTextureView;

public class LivePlayerPresenter_ViewBinding implements Unbinder {
  private LivePlayerPresenter target;

  @UiThread
  public LivePlayerPresenter_ViewBinding(LivePlayerPresenter target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws at once, so the
    // presenter never runs with these fields null.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", SafeTextureView.class);
    target.mTextureFrameLayout = Utils.findRequiredViewAsType(source, R.id.texture_view_framelayout, "field 'mTextureFrameLayout'", FrameLayout.class);
    target.mLiveLoading = Utils.findRequiredViewAsType(source, R.id.live_loading, "field 'mLiveLoading'", LottieAnimationView.class);
    target.mPlayMaskIv = Utils.findRequiredViewAsType(source, R.id.player_mask_iv, "field 'mPlayMaskIv'", KwaiImageView.class);
    target.mGiftView = Utils.findRequiredView(source, R.id.gift_container, "field 'mGiftView'");
    target.mMsgView = Utils.findRequiredView(source, R.id.comment_container, "field 'mMsgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayerPresenter target = this.target;
    // A second unbind throws, because the target reference is dropped on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the presenter's view fields are null, which is why its loading helpers check for
    // null.
    target.mTextureView = null;
    target.mTextureFrameLayout = null;
    target.mLiveLoading = null;
    target.mPlayMaskIv = null;
    target.mGiftView = null;
    target.mMsgView = null;
  }
}
