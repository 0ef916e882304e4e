/*
 * Finds each of the guide's five subviews by id in the inflated layout and stores it in the
 * matching NewUserGuide field. ButterKnife.bind(this, guideView) in NewUserGuide creates this
 * binding. unbind nulls those fields and drops the target, so the binding can be cleared only
 * once.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class NewUserGuide_ViewBinding implements Unbinder {
  private NewUserGuide target;

  @UiThread
  public NewUserGuide_ViewBinding(NewUserGuide target, View source) {
    this.target = target;

    // Throws IllegalStateException, with the quoted field name in the message, when the id is
    // absent or the view has the wrong type.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", KwaiImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.goTv = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'goTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tipTv'", TextView.class);
    target.closeView = Utils.findRequiredView(source, R.id.view_close, "field 'closeView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserGuide target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.nameTv = null;
    target.goTv = null;
    target.tipTv = null;
    target.closeView = null;
  }
}
