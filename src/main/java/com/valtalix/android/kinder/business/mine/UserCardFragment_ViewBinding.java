/*
 * Binds five views of the UserCardFragment layout into the fragment's fields by id. Only the card
 * container is checked and cast as a FrameLayout; the rest stay plain views. No click listeners
 * are attached, so unbind only clears the fields, and calling it a second time throws because the
 * held target is already null.
 */
package com.valtalix.android.kinder.business.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class UserCardFragment_ViewBinding implements Unbinder {
  private UserCardFragment target;

  @UiThread
  public UserCardFragment_ViewBinding(UserCardFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from source, naming the field in the message.
    target.mTitleArrow = Utils.findRequiredView(source, R.id.title_arrow_view, "field 'mTitleArrow'");
    target.mEditBtn = Utils.findRequiredView(source, R.id.fl_edit_btn, "field 'mEditBtn'");
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.fl_card_container, "field 'cardContainer'", FrameLayout.class);
    target.mSpaceView = Utils.findRequiredView(source, R.id.top_space, "field 'mSpaceView'");
    target.mShadowView = Utils.findRequiredView(source, R.id.user_card_root, "field 'mShadowView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardFragment target = this.target;
    // Guard against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleArrow = null;
    target.mEditBtn = null;
    target.cardContainer = null;
    target.mSpaceView = null;
    target.mShadowView = null;
  }
}
