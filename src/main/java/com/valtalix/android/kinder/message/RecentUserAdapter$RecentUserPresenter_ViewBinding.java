/*
 * Connects a RecentUserPresenter's four view fields to views inside a source row and later
 * releases them. Binding reads each child by id from source, so the row layout must contain
 * item_root, im_avatar_view, view_match_super and name. unbind nulls those fields and may run only
 * once.
 */
package com.valtalix.android.kinder.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.widget.IMTimerAvatar;

public class RecentUserAdapter$RecentUserPresenter_ViewBinding implements Unbinder {
  private RecentUserAdapter.RecentUserPresenter target;

  @UiThread
  public RecentUserAdapter$RecentUserPresenter_ViewBinding(RecentUserAdapter.RecentUserPresenter target,
      View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'mRoot'", ViewGroup.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.im_avatar_view, "field 'avatarView'", IMTimerAvatar.class);
    // superLikeIcon is looked up without a type, so it stays a plain View.
    target.superLikeIcon = Utils.findRequiredView(source, R.id.view_match_super, "field 'superLikeIcon'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentUserAdapter.RecentUserPresenter target = this.target;
    // This is reached on a second unbind, since the first one sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.avatarView = null;
    target.superLikeIcon = null;
    target.nameView = null;
  }
}
