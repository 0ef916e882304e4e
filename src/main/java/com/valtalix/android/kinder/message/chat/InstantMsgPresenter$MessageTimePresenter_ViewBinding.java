/*
 * Wires the message_time TextView of a row into a MessageTimePresenter. The constructor must run
 * before that presenter's onBind reads timeView. unbind nulls the field and refuses to run a
 * second time.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class InstantMsgPresenter$MessageTimePresenter_ViewBinding implements Unbinder {
  private InstantMsgPresenter.MessageTimePresenter target;

  @UiThread
  public InstantMsgPresenter$MessageTimePresenter_ViewBinding(
      InstantMsgPresenter.MessageTimePresenter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the layout lacks this id or the view is not a TextView,
    // so timeView is never null after a successful bind.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'timeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMsgPresenter.MessageTimePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
  }
}
