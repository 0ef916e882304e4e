/*
 * Binds TypeVideoAutoPresenter's typeLayout to the FrameLayout with id fl_type_layout under the
 * source view and clears it in unbind(); a missing view or one of another type makes the lookup
 * throw.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class TypeVideoAutoPresenter_ViewBinding implements Unbinder {
  private TypeVideoAutoPresenter target;

  @UiThread
  public TypeVideoAutoPresenter_ViewBinding(TypeVideoAutoPresenter target, View source) {
    this.target = target;

    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.fl_type_layout, "field 'typeLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeVideoAutoPresenter target = this.target;
    // A second unbind() throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLayout = null;
  }
}
