/*
 * Binds the background and inner views of a SlideLineView from the inflated item layout by id, and
 * clears them again on unbind. A second unbind throws, because the stored target is already null.
 */
package com.valtalix.android.kinder.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class SlideLineView_ViewBinding implements Unbinder {
  private SlideLineView target;

  @UiThread
  public SlideLineView_ViewBinding(SlideLineView target, View source) {
    this.target = target;

    // Both lookups are required, so the layout must contain both ids.
    target.bgView = Utils.findRequiredView(source, R.id.line_item_bg, "field 'bgView'");
    target.innerView = Utils.findRequiredView(source, R.id.line_item_bar, "field 'innerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideLineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.innerView = null;
  }
}
