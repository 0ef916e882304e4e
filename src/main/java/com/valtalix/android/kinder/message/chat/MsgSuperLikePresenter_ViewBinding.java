/*
 * Looks up MsgSuperLikePresenter's four views by id in a source view and stores them on the
 * presenter; unbind nulls them again. Both text fields are fetched with a TextView type check, and
 * the two layout views stay plain View references.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MsgSuperLikePresenter_ViewBinding implements Unbinder {
  private MsgSuperLikePresenter target;

  @UiThread
  public MsgSuperLikePresenter_ViewBinding(MsgSuperLikePresenter target, View source) {
    this.target = target;

    target.tvSuperLike = Utils.findRequiredViewAsType(source, R.id.tv_superlike, "field 'tvSuperLike'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.rl_layout, "field 'rootLayout'");
    target.avatarFl = Utils.findRequiredView(source, R.id.fl_avatar, "field 'avatarFl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSuperLikePresenter target = this.target;
    // The guard makes unbind one-shot: after the first call target is null, so a second call
    // throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuperLike = null;
    target.tvNotice = null;
    target.rootLayout = null;
    target.avatarFl = null;
  }
}
