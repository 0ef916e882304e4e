package com.valtalix.android.kinder.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

/**
 * Connects a UserMomentsActivity to its five header and loading views by id under a root view, and
 * clears them again. Utils.findRequiredView fails when an id is not found, and the AsType variant
 * also casts to TextView. unbind may be called only once per binding.
 */
public class UserMomentsActivity_ViewBinding implements Unbinder {
  private UserMomentsActivity target;

  @UiThread
  public UserMomentsActivity_ViewBinding(UserMomentsActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredView(source, R.id.nav_back_btn, "field 'mBackBtn'");
    target.mPublishBtn = Utils.findRequiredView(source, R.id.nav_btn_publish, "field 'mPublishBtn'");
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.nav_name, "field 'mTitleName'", TextView.class);
    target.mTitleDesc = Utils.findRequiredViewAsType(source, R.id.nav_moment_desc, "field 'mTitleDesc'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMomentsActivity target = this.target;
    // The target is nulled before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding views after unbinding.
    target.mBackBtn = null;
    target.mPublishBtn = null;
    target.mTitleName = null;
    target.mTitleDesc = null;
    target.mLoadingView = null;
  }
}
