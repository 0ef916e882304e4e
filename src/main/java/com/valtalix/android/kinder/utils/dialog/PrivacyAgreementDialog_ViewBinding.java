/*
 * Binds the privacy dialog's three views into its fields by id, and clears them on unbind.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class PrivacyAgreementDialog_ViewBinding implements Unbinder {
  private PrivacyAgreementDialog target;

  @UiThread
  public PrivacyAgreementDialog_ViewBinding(PrivacyAgreementDialog target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing from the layout, instead of leaving a null
    // field.
    target.mReadAllTv = Utils.findRequiredViewAsType(source, R.id.tv_read_all, "field 'mReadAllTv'", TextView.class);
    target.mAgreeTv = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mAgreeTv'", TextView.class);
    target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyAgreementDialog target = this.target;
    // A second unbind fails fast; target is nulled first, so the binding keeps no dialog reference
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReadAllTv = null;
    target.mAgreeTv = null;
    target.mViewMask = null;
  }
}
