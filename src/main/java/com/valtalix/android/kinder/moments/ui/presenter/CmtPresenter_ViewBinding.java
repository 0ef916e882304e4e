/*
 * Butter Knife binding for CmtPresenter: the constructor finds ll_like_cmt in the source view and
 * assigns it to likeLayout, and unbind clears it.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class CmtPresenter_ViewBinding implements Unbinder {
  private CmtPresenter target;

  @UiThread
  public CmtPresenter_ViewBinding(CmtPresenter target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a LinearLayout.
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.ll_like_cmt, "field 'likeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CmtPresenter target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeLayout = null;
  }
}
