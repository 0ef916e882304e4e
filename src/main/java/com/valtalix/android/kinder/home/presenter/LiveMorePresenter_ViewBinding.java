/*
 * Looks up the loading-more view inside the source view and stores it in a LiveMorePresenter, then
 * nulls it on unbind. A missing id makes the constructor throw, and a second unbind throws too.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LiveMorePresenter_ViewBinding implements Unbinder {
  private LiveMorePresenter target;

  @UiThread
  public LiveMorePresenter_ViewBinding(LiveMorePresenter target, View source) {
    this.target = target;

    target.moreView = Utils.findRequiredView(source, R.id.view_loading_more, "field 'moreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMorePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreView = null;
  }
}
