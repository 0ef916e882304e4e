/*
 * Binds AdjustParamsFragment's six view fields by id from the inflated layout, and clears them on
 * unbind.
 */
package com.valtalix.android.kinder.camera.home.params;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

public class AdjustParamsFragment_ViewBinding implements Unbinder {
  private AdjustParamsFragment target;

  @UiThread
  public AdjustParamsFragment_ViewBinding(AdjustParamsFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or has another type, so the layout must
    // contain these five views.
    target.vAdjustParamsContainer = Utils.findRequiredViewAsType(source, R.id.rv_adjust_params_container, "field 'vAdjustParamsContainer'", RecyclerView.class);
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.ll_adjust_params_container, "field 'vContainer'", ViewGroup.class);
    target.vAdjust = Utils.findRequiredViewAsType(source, R.id.rsb_adjust_params_adjuster, "field 'vAdjust'", RSeekBar.class);
    // The progress label is looked up as optional, so the field stays null when the layout lacks
    // it, which is why the fragment checks it before use.
    target.mTvProgress = Utils.findOptionalViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mSeekbarLayout = Utils.findRequiredView(source, R.id.ll_seekbar, "field 'mSeekbarLayout'");
    target.mFoldView = Utils.findRequiredViewAsType(source, R.id.iv_fold, "field 'mFoldView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustParamsFragment target = this.target;
    // A binding can be cleared only once, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment instance itself lives on.
    target.vAdjustParamsContainer = null;
    target.vContainer = null;
    target.vAdjust = null;
    target.mTvProgress = null;
    target.mSeekbarLayout = null;
    target.mFoldView = null;
  }
}
