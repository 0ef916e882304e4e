/*
 * Looks up the row's icon and name views by id under the given root, assigns them to the holder,
 * and clears them on unbind. Both ids are required, and unbinding twice throws
 * IllegalStateException.
 */
package com.valtalix.android.kinder.camera.home.beauty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class AdjustBeautifyViewHolder_ViewBinding implements Unbinder {
  private AdjustBeautifyViewHolder target;

  @UiThread
  public AdjustBeautifyViewHolder_ViewBinding(AdjustBeautifyViewHolder target, View source) {
    this.target = target;

    target.vIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_adjust_beautify_icon, "field 'vIcon'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.tv_item_adjust_beautify_name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustBeautifyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.vIcon = null;
    target.vName = null;
  }
}
