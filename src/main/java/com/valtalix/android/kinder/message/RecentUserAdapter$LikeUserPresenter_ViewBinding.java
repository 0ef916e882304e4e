/*
 * Attaches a LikeUserPresenter's five view fields to views found under a source view, and detaches
 * them later. The constructor looks up each child by resource id, casting it to the field's type.
 * It keeps the presenter so that unbind can null the same fields, and unbind may run only once per
 * binding.
 */
package com.valtalix.android.kinder.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.widget.IMLikeMeAvatar;

public class RecentUserAdapter$LikeUserPresenter_ViewBinding implements Unbinder {
  private RecentUserAdapter.LikeUserPresenter target;

  @UiThread
  public RecentUserAdapter$LikeUserPresenter_ViewBinding(RecentUserAdapter.LikeUserPresenter target,
      View source) {
    this.target = target;

    // Each required lookup throws when the id is not found under source, and the quoted field text
    // names the field in that error.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'mRoot'", ViewGroup.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarView'", IMLikeMeAvatar.class);
    target.superLikeIcon = Utils.findRequiredView(source, R.id.view_match_super, "field 'superLikeIcon'");
    target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.like_iv, "field 'mLikeIv'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentUserAdapter.LikeUserPresenter target = this.target;
    // Because target is cleared before the fields, a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.avatarView = null;
    target.superLikeIcon = null;
    target.mLikeIv = null;
    target.nameView = null;
  }
}
