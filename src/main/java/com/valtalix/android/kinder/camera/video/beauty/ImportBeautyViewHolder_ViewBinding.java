/*
 * Binds ImportBeautyViewHolder's root, icon and name fields to views in the row layout, and fails
 * at once when one of them is missing or has the wrong type. unbind clears the fields and throws
 * if called a second time, because the target reference is dropped on the first call.
 */
package com.valtalix.android.kinder.camera.video.beauty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ImportBeautyViewHolder_ViewBinding implements Unbinder {
  private ImportBeautyViewHolder target;

  @UiThread
  public ImportBeautyViewHolder_ViewBinding(ImportBeautyViewHolder target, View source) {
    this.target = target;

    // The root is bound as a plain View with no type check, since the holder reads only its
    // context and layout params.
    target.mRootView = Utils.findRequiredView(source, R.id.linear_item_adjust_beautify_root, "field 'mRootView'");
    target.vIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_adjust_beautify_icon, "field 'vIcon'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.tv_item_adjust_beautify_name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportBeautyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.vIcon = null;
    target.vName = null;
  }
}
