/*
 * Binds the seven placeholder views from the source view onto the presenter's fields and nulls
 * them again on unbind. The views typed as ImageView or TextView are looked up with a type check,
 * and the two layouts as plain Views; either lookup throws if the id is missing. A second unbind
 * throws IllegalStateException, because the first one clears the target reference.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class FullSizePresenter_ViewBinding implements Unbinder {
  private FullSizePresenter target;

  @UiThread
  public FullSizePresenter_ViewBinding(FullSizePresenter target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'iconView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'textView'", TextView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'actionView'", TextView.class);
    // The layouts are only needed as View, so no type is checked here.
    target.emptyLayout = Utils.findRequiredView(source, R.id.item_empty_root, "field 'emptyLayout'");
    target.failLayout = Utils.findRequiredView(source, R.id.layout_loading_fail, "field 'failLayout'");
    target.failTv = Utils.findRequiredViewAsType(source, R.id.tv_loading_fail_text, "field 'failTv'", TextView.class);
    target.retryTv = Utils.findRequiredViewAsType(source, R.id.tv_loading_fail_tip, "field 'retryTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullSizePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the check above.
    this.target = null;

    target.iconView = null;
    target.textView = null;
    target.actionView = null;
    target.emptyLayout = null;
    target.failLayout = null;
    target.failTv = null;
    target.retryTv = null;
  }
}
