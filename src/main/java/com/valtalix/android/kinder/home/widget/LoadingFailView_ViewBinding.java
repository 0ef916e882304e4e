/*
 * ButterKnife binding for LoadingFailView. It assigns the failure text and retry tip from the
 * source view by id, and fails if either is absent or is not a TextView. unbind nulls both fields.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LoadingFailView_ViewBinding implements Unbinder {
  private LoadingFailView target;

  @UiThread
  public LoadingFailView_ViewBinding(LoadingFailView target, View source) {
    this.target = target;

    target.mFailText = Utils.findRequiredViewAsType(source, R.id.tv_loading_fail_text, "field 'mFailText'", TextView.class);
    target.mFailTip = Utils.findRequiredViewAsType(source, R.id.tv_loading_fail_tip, "field 'mFailTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingFailView target = this.target;
    // Only the first unbind succeeds; a later one throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFailText = null;
    target.mFailTip = null;
  }
}
