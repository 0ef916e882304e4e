/*
 * Connects a MessageTimePresenter to its row: the constructor finds the message_time TextView in
 * the source view and stores it in timeView, and unbind nulls that field and the target.
 */
package com.valtalix.android.kinder.message.im;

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
  public InstantMsgPresenter$MessageTimePresenter_ViewBinding(InstantMsgPresenter.MessageTimePresenter target,
      View source) {
    this.target = target;

    target.timeView = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'timeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMsgPresenter.MessageTimePresenter target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
  }
}
