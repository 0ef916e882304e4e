/*
 * Fills LastMomentPresenter's time view, message container and top area from a row's root view.
 * All three ids are required, so binding fails when the layout lacks any of them. unbind nulls the
 * fields and throws on a repeat call.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class LastMomentPresenter_ViewBinding implements Unbinder {
  private LastMomentPresenter target;

  @UiThread
  public LastMomentPresenter_ViewBinding(LastMomentPresenter target, View source) {
    this.target = target;

    target.timeView = Utils.findRequiredView(source, R.id.message_time, "field 'timeView'");
    target.msgLayout = Utils.findRequiredView(source, R.id.ll_msg_container, "field 'msgLayout'");
    // topLayout is where LastMomentPresenter looks for the stub_last_moment ViewStub that it
    // inflates its card from.
    target.topLayout = Utils.findRequiredView(source, R.id.ll_top_view, "field 'topLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LastMomentPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.msgLayout = null;
    target.topLayout = null;
  }
}
