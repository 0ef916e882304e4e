/*
 * Connects LikePresenter to its view: the constructor looks up R.id.ll_like_cmt in the source view
 * and assigns it to likeLayout, and unbind clears that field again.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LikePresenter_ViewBinding implements Unbinder {
  private LikePresenter target;

  @UiThread
  public LikePresenter_ViewBinding(LikePresenter target, View source) {
    this.target = target;

    // Throws if the id is missing from source or is not a LinearLayout.
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.ll_like_cmt, "field 'likeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikePresenter target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeLayout = null;
  }
}
