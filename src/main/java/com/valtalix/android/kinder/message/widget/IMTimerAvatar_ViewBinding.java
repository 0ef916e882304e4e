/*
 * Connects IMTimerAvatar's progress bar, avatar image, cover view and grey view to the views with
 * matching ids inside the source view, and clears them in unbind. A missing id, or the wrong type
 * for the typed lookups, throws at bind time.
 */
package com.valtalix.android.kinder.message.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class IMTimerAvatar_ViewBinding implements Unbinder {
  private IMTimerAvatar target;

  @UiThread
  public IMTimerAvatar_ViewBinding(IMTimerAvatar target, View source) {
    this.target = target;

    target.mTimerPB = Utils.findRequiredViewAsType(source, R.id.pb_im_time, "field 'mTimerPB'", ProgressBar.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_im_avatar, "field 'mAvatarView'", KwaiImageView.class);
    target.mCoverView = Utils.findRequiredView(source, R.id.view_avatar_cover, "field 'mCoverView'");
    target.mGreyView = Utils.findRequiredView(source, R.id.view_avatar_grey, "field 'mGreyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IMTimerAvatar target = this.target;
    // A second unbind throws. The target reference is dropped before the four fields are nulled,
    // so this binding no longer holds the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimerPB = null;
    target.mAvatarView = null;
    target.mCoverView = null;
    target.mGreyView = null;
  }
}
