/*
 * Binds and unbinds the two views of an AdjustParamsViewHolder in the Butter Knife style: the
 * constructor looks up both views in the source view and writes them into the holder's fields, and
 * unbind clears them again.
 */
package com.valtalix.android.kinder.camera.home.params;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class AdjustParamsViewHolder_ViewBinding implements Unbinder {
  private AdjustParamsViewHolder target;

  @UiThread
  public AdjustParamsViewHolder_ViewBinding(AdjustParamsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or names a view of
    // another type, so a layout change shows up at bind time.
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.iv_adjust_params_icon, "field 'vIcon'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.tv_adjust_params_name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustParamsViewHolder target = this.target;
    // A second unbind call fails here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vIcon = null;
    target.vName = null;
  }
}
