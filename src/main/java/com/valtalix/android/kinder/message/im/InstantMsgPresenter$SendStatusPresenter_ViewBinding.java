/*
 * Wires a SendStatusPresenter to its row: the constructor finds the send_fail_img ImageView and
 * the sending progress view in the source view and assigns them to the presenter's fields, and
 * unbind clears both fields once.
 */
package com.valtalix.android.kinder.message.im;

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
  public InstantMsgPresenter$SendStatusPresenter_ViewBinding(InstantMsgPresenter.SendStatusPresenter target,
      View source) {
    this.target = target;

    target.sendFailView = Utils.findRequiredViewAsType(source, R.id.send_fail_img, "field 'sendFailView'", ImageView.class);
    // Butterknife's required lookup fails when the id is absent or the view is of another type,
    // and the quoted field text appears in that error.
    target.sendingView = Utils.findRequiredViewAsType(source, R.id.sending, "field 'sendingView'", CustomLightProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMsgPresenter.SendStatusPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendFailView = null;
    target.sendingView = null;
  }
}
