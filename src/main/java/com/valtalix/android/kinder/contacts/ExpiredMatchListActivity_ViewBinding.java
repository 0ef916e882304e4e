/*
 * Binds the title bar and loading view of ExpiredMatchListActivity and clears them on unbind.
 */
package com.valtalix.android.kinder.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class ExpiredMatchListActivity_ViewBinding implements Unbinder {
  private ExpiredMatchListActivity target;

  @UiThread
  public ExpiredMatchListActivity_ViewBinding(ExpiredMatchListActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing; the title bar lookup also throws if the view has a
    // different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiredMatchListActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mTitleBar = null;
    target.mLoadingView = null;
  }
}
