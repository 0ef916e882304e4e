/*
 * Binds TypeKwaiSyncPresenter's lineView and typeLayout to views found under the given source
 * view, and clears them again in unbind(). Utils.findRequiredView and findRequiredViewAsType throw
 * when an id is missing, so the layout must contain both ids.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class TypeKwaiSyncPresenter_ViewBinding implements Unbinder {
  private TypeKwaiSyncPresenter target;

  @UiThread
  public TypeKwaiSyncPresenter_ViewBinding(TypeKwaiSyncPresenter target, View source) {
    this.target = target;

    target.lineView = Utils.findRequiredView(source, R.id.line_kwai_view, "field 'lineView'");
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.fl_type_layout, "field 'typeLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeKwaiSyncPresenter target = this.target;
    // A second unbind() throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineView = null;
    target.typeLayout = null;
  }
}
