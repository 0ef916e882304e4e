/*
 * Assigns ConfirmCheckDialog's six @BindView fields from the views under source and releases them
 * in unbind. Each lookup fails with an exception naming the field when the id is absent or, for
 * TextView fields, when the view has another type. unbind clears the target reference first, so a
 * second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ConfirmCheckDialog_ViewBinding implements Unbinder {
  private ConfirmCheckDialog target;

  @UiThread
  public ConfirmCheckDialog_ViewBinding(ConfirmCheckDialog target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_desc, "field 'descTv'", TextView.class);
    // Untyped lookup, since the dialog uses only this view's selected state and clicks.
    target.checkLayout = Utils.findRequiredView(source, R.id.ll_dialog_check, "field 'checkLayout'");
    target.checkTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_check, "field 'checkTv'", TextView.class);
    target.submitTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_btn_text, "field 'submitTv'", TextView.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_cancel_text, "field 'cancelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmCheckDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descTv = null;
    target.checkLayout = null;
    target.checkTv = null;
    target.submitTv = null;
    target.cancelTv = null;
  }
}
