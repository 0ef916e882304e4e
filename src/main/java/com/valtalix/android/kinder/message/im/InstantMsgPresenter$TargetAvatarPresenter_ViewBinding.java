/*
 * Binds the avatar KwaiImageView of a TargetAvatarPresenter: construction copies it from the
 * source view into avatarView, and unbind drops it again.
 */
package com.valtalix.android.kinder.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class InstantMsgPresenter$TargetAvatarPresenter_ViewBinding implements Unbinder {
  private InstantMsgPresenter.TargetAvatarPresenter target;

  @UiThread
  public InstantMsgPresenter$TargetAvatarPresenter_ViewBinding(InstantMsgPresenter.TargetAvatarPresenter target,
      View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", KwaiImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMsgPresenter.TargetAvatarPresenter target = this.target;
    // Clearing target first makes unbind one-shot, so any later call throws IllegalStateException
    // instead of touching a released presenter.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
  }
}
