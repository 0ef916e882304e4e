/*
 * Looks up the send-failure icon, the progress view and the read marker in a row's root view and
 * stores them on a SendStatusPresenter, whose status refresh shows or hides them. All three ids
 * are required. unbind clears the three fields and throws if it is called again.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CustomLightProgressView;

public class InstantMsgPresenter$SendStatusPresenter_ViewBinding implements Unbinder {
  private InstantMsgPresenter.SendStatusPresenter target;

  @UiThread
  public InstantMsgPresenter$SendStatusPresenter_ViewBinding(
      InstantMsgPresenter.SendStatusPresenter target, View source) {
    this.target = target;

    target.sendFailView = Utils.findRequiredViewAsType(source, R.id.send_fail_img, "field 'sendFailView'", ImageView.class);
    target.sendingView = Utils.findRequiredViewAsType(source, R.id.sending, "field 'sendingView'", CustomLightProgressView.class);
    // readTip is bound as a plain View, so any view type with this id is accepted.
    target.readTip = Utils.findRequiredView(source, R.id.send_state_read, "field 'readTip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMsgPresenter.SendStatusPresenter target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind fail loudly instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendFailView = null;
    target.sendingView = null;
    target.readTip = null;
  }
}
