/*
 * Connects ProfileActivity's three view fields to views found by id in the source view, and clears
 * them again in unbind().
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // findRequiredView throws if an id is absent from the layout, so each of these views must
    // exist in it.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mCardFrag = Utils.findRequiredView(source, R.id.card_container, "field 'mCardFrag'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind() call throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mCardFrag = null;
    target.mLoadingView = null;
  }
}
