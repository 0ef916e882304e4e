/*
 * Connects CommonDialog's @BindView fields to views in its inflated layout and clears them again.
 * The constructor looks up each id under source and assigns it to the matching package-visible
 * field; ButterKnife's findRequired calls throw when an id is missing or, for the typed lookups,
 * when the view has another class, naming the field in the message. unbind nulls every field and
 * the stored target, so a second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  @UiThread
  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

    // Fields declared as plain View use the untyped lookup because no cast is needed.
    target.topBg = Utils.findRequiredView(source, R.id.view_top_bg, "field 'topBg'");
    target.topImage = Utils.findRequiredViewAsType(source, R.id.iv_dialog_img, "field 'topImage'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_desc, "field 'descTv'", TextView.class);
    target.submitIcon = Utils.findRequiredViewAsType(source, R.id.iv_dialog_btn_icon, "field 'submitIcon'", ImageView.class);
    target.submitLayout = Utils.findRequiredView(source, R.id.ll_dialog_btn_layout, "field 'submitLayout'");
    target.submitTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_btn_text, "field 'submitTv'", TextView.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_cancel_text, "field 'cancelTv'", TextView.class);
    target.checkLayout = Utils.findRequiredView(source, R.id.ll_dialog_check, "field 'checkLayout'");
    target.checkTv = Utils.findRequiredViewAsType(source, R.id.tv_dialog_check, "field 'checkTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDialog target = this.target;
    // The target reference doubles as the bound flag, cleared before the fields so unbind can run
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBg = null;
    target.topImage = null;
    target.titleTv = null;
    target.descTv = null;
    target.submitIcon = null;
    target.submitLayout = null;
    target.submitTv = null;
    target.cancelTv = null;
    target.checkLayout = null;
    target.checkTv = null;
  }
}
