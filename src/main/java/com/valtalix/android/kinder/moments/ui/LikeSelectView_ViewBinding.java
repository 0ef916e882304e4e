/*
 * Connects LikeSelectView's six emoji fields to views looked up by id in the inflated popup
 * layout, and clears them again on unbind.
 */
package com.valtalix.android.kinder.moments.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LikeSelectView_ViewBinding implements Unbinder {
  private LikeSelectView target;

  @UiThread
  public LikeSelectView_ViewBinding(LikeSelectView target, View source) {
    this.target = target;

    // Each lookup is required, so if an id is absent from the layout, ButterKnife throws and names
    // the field in the message.
    target.emoji01 = Utils.findRequiredView(source, R.id.emoji_like_1, "field 'emoji01'");
    target.emoji02 = Utils.findRequiredView(source, R.id.emoji_like_2, "field 'emoji02'");
    target.emoji03 = Utils.findRequiredView(source, R.id.emoji_like_3, "field 'emoji03'");
    target.emoji04 = Utils.findRequiredView(source, R.id.emoji_like_4, "field 'emoji04'");
    target.emoji05 = Utils.findRequiredView(source, R.id.emoji_like_5, "field 'emoji05'");
    target.emoji06 = Utils.findRequiredView(source, R.id.emoji_like_6, "field 'emoji06'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeSelectView target = this.target;
    // A second unbind fails fast instead of quietly nulling a target that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emoji01 = null;
    target.emoji02 = null;
    target.emoji03 = null;
    target.emoji04 = null;
    target.emoji05 = null;
    target.emoji06 = null;
  }
}
