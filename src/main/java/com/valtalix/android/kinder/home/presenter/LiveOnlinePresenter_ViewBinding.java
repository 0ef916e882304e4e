/*
 * Looks up the online-live RecyclerView inside the source view and stores it in a
 * LiveOnlinePresenter, then nulls it on unbind. A missing id or a view that is not a RecyclerView
 * makes the constructor throw, and unbinding twice throws.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LiveOnlinePresenter_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the repeat-unbind check tests.
   */
  private LiveOnlinePresenter target;

  @UiThread
  public LiveOnlinePresenter_ViewBinding(LiveOnlinePresenter target, View source) {
    this.target = target;

    target.onlineRv = Utils.findRequiredViewAsType(source, R.id.live_online_rv, "field 'onlineRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveOnlinePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineRv = null;
  }
}
