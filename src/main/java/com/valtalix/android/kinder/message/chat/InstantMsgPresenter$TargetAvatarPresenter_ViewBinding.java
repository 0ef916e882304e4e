/*
 * Resolves four views of a message row into a TargetAvatarPresenter: the avatar image, the
 * clickable cover above it, the avatar frame and the row's root container. The presenter hides or
 * fills the avatar and animates the root. unbind drops all four and may be called only once.
 */
package com.valtalix.android.kinder.message.chat;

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
  public InstantMsgPresenter$TargetAvatarPresenter_ViewBinding(
      InstantMsgPresenter.TargetAvatarPresenter target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.im_avatar, "field 'avatarView'", KwaiImageView.class);
    target.avatarCover = Utils.findRequiredView(source, R.id.view_avatar_cover, "field 'avatarCover'");
    target.avatarFl = Utils.findRequiredView(source, R.id.fl_avatar, "field 'avatarFl'");
    // rootView is the view that TargetAvatarPresenter slides in when its row is the last message.
    target.rootView = Utils.findRequiredView(source, R.id.im_root_container, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMsgPresenter.TargetAvatarPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind throws rather than clearing the fields twice.
    this.target = null;

    target.avatarView = null;
    target.avatarCover = null;
    target.avatarFl = null;
    target.rootView = null;
  }
}
