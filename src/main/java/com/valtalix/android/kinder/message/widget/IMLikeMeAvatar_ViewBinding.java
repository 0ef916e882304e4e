/*
 * Connects IMLikeMeAvatar's four view fields to the views with matching ids inside the source
 * view, and clears them again in unbind. The findRequiredView calls throw when an id is missing or
 * has the wrong type, so a layout without one of these ids fails at bind time, not later on first
 * use.
 */
package com.valtalix.android.kinder.message.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class IMLikeMeAvatar_ViewBinding implements Unbinder {
  private IMLikeMeAvatar target;

  @UiThread
  public IMLikeMeAvatar_ViewBinding(IMLikeMeAvatar target, View source) {
    this.target = target;

    target.mGreyCircle = Utils.findRequiredView(source, R.id.view_im_circle, "field 'mGreyCircle'");
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_im_avatar, "field 'mAvatarView'", KwaiImageView.class);
    target.mNumTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'mNumTv'", TextView.class);
    target.mAvatarLv = Utils.findRequiredViewAsType(source, R.id.avatar_lv, "field 'mAvatarLv'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMLikeMeAvatar target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled, so
    // this binding no longer holds the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGreyCircle = null;
    target.mAvatarView = null;
    target.mNumTv = null;
    target.mAvatarLv = null;
  }
}
