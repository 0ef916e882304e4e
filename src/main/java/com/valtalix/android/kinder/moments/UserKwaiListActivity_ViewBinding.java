/*
 * Connects a UserKwaiListActivity to the seven views it needs, looked up by id under a root view,
 * and clears them again. The constructor writes each view straight into the activity's fields.
 * Utils.findRequiredView fails when no view with that id exists. unbind reverses the binding and
 * may only be called once per binding.
 */
package com.valtalix.android.kinder.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class UserKwaiListActivity_ViewBinding implements Unbinder {
  private UserKwaiListActivity target;

  @UiThread
  public UserKwaiListActivity_ViewBinding(UserKwaiListActivity target, View source) {
    this.target = target;

    target.mBackBtn = Utils.findRequiredView(source, R.id.nav_back_btn, "field 'mBackBtn'");
    target.mSettingBtn = Utils.findRequiredView(source, R.id.nav_btn_more, "field 'mSettingBtn'");
    // The AsType lookups also cast the found view to the given class, here TextView, RecyclerView
    // or KinderEmptyView.
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.nav_name, "field 'mTitleName'", TextView.class);
    target.mTitleDesc = Utils.findRequiredViewAsType(source, R.id.nav_moment_desc, "field 'mTitleDesc'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_kwai_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyView'", KinderEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserKwaiListActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mBackBtn = null;
    target.mSettingBtn = null;
    target.mTitleName = null;
    target.mTitleDesc = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.emptyView = null;
  }
}
