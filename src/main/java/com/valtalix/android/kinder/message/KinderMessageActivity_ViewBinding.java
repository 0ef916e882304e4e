/*
 * Looks up the title bar, user container and loading view by id and assigns them to the activity's
 * fields. unbind clears those fields. Because it nulls target first, unbind throws if called a
 * second time.
 */
package com.valtalix.android.kinder.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class KinderMessageActivity_ViewBinding implements Unbinder {
  private KinderMessageActivity target;

  @UiThread
  public KinderMessageActivity_ViewBinding(KinderMessageActivity target, View source) {
    this.target = target;

    // Only the title bar is cast to its type, and the other two stay plain View. A missing id
    // throws with the quoted field name.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleView'", CommonTitleBar.class);
    target.mUserView = Utils.findRequiredView(source, R.id.user_container, "field 'mUserView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    KinderMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mUserView = null;
    target.mLoadingView = null;
  }
}
