/*
 * Connects TypeImageSinglePresenter to its view: the constructor finds R.id.fl_type_layout in the
 * source view and assigns it to typeLayout, and unbind clears it.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class TypeImageSinglePresenter_ViewBinding implements Unbinder {
  private TypeImageSinglePresenter target;

  @UiThread
  public TypeImageSinglePresenter_ViewBinding(TypeImageSinglePresenter target, View source) {
    this.target = target;

    // Throws if the id is missing from source or is not a FrameLayout.
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.fl_type_layout, "field 'typeLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeImageSinglePresenter target = this.target;
    // Calling unbind again throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLayout = null;
  }
}
