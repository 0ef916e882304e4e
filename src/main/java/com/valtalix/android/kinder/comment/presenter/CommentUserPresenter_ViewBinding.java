/*
 * Wires two views of a CommentUserPresenter from a root view when constructed, and clears them
 * again in unbind. The target reference doubles as the bound flag: unbind nulls it first, so a
 * second unbind call throws IllegalStateException.
 */
package com.valtalix.android.kinder.comment.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.UserAgeView;

public class CommentUserPresenter_ViewBinding implements Unbinder {
  private CommentUserPresenter target;

  @UiThread
  public CommentUserPresenter_ViewBinding(CommentUserPresenter target, View source) {
    this.target = target;

    // The required-view lookups fail with the quoted field name when the id is absent from the
    // layout.
    target.tvCmtAge = Utils.findRequiredViewAsType(source, R.id.item_cmt_age, "field 'tvCmtAge'", UserAgeView.class);
    target.vipView = Utils.findRequiredView(source, R.id.vip_icon, "field 'vipView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentUserPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCmtAge = null;
    target.vipView = null;
  }
}
