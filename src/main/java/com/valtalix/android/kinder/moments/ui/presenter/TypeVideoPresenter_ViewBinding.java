/*
 * Binds TypeVideoPresenter's typeLayout to the FrameLayout with id fl_type_layout under the source
 * view and clears it in unbind(); a missing or wrongly typed view makes the lookup throw.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class TypeVideoPresenter_ViewBinding implements Unbinder {
  private TypeVideoPresenter target;

  @UiThread
  public TypeVideoPresenter_ViewBinding(TypeVideoPresenter target, View source) {
    this.target = target;

    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.fl_type_layout, "field 'typeLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeVideoPresenter target = this.target;
    // Calling unbind() a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLayout = null;
  }
}
