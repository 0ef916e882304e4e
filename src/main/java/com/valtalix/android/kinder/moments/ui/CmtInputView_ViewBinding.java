/*
 * ButterKnife binder that fills the four view fields of a CmtInputView from a given source view
 * and nulls them again on unbind.
 */
package com.valtalix.android.kinder.moments.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class CmtInputView_ViewBinding implements Unbinder {
  private CmtInputView target;

  @UiThread
  public CmtInputView_ViewBinding(CmtInputView target, View source) {
    this.target = target;

    target.shadowView = Utils.findRequiredView(source, R.id.shade_like_bg, "field 'shadowView'");
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.like_input, "field 'inputEt'", EditText.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendView'", TextView.class);
    target.inputFl = Utils.findRequiredView(source, R.id.fl_input, "field 'inputFl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CmtInputView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadowView = null;
    target.inputEt = null;
    target.sendView = null;
    target.inputFl = null;
  }
}
