/*
 * Connects the fragment's annotated view fields to views found by id under the given root, and
 * clears them again on unbind. Every lookup except tv_progress is required, so a layout missing
 * one of those ids fails at construction. mTvProgress may end up null, which the fragment checks
 * before using it.
 */
package com.valtalix.android.kinder.camera.home.beauty;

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

public class AdjustBeautifyFragment_ViewBinding implements Unbinder {
  private AdjustBeautifyFragment target;

  @UiThread
  public AdjustBeautifyFragment_ViewBinding(AdjustBeautifyFragment target, View source) {
    this.target = target;

    target.vAdjustBeautifyContainer = Utils.findRequiredViewAsType(source, R.id.rv_adjust_beautify_container, "field 'vAdjustBeautifyContainer'", RecyclerView.class);
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'vContainer'", ViewGroup.class);
    target.vContrast = Utils.findRequiredViewAsType(source, R.id.iv_adjust_beautify_contrast, "field 'vContrast'", ImageView.class);
    target.vReset = Utils.findRequiredView(source, R.id.reset_beautify, "field 'vReset'");
    target.vAdjust = Utils.findRequiredViewAsType(source, R.id.rsb_adjust_beautify_adjuster, "field 'vAdjust'", RSeekBar.class);
    target.mTvProgress = Utils.findOptionalViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mSeekbarLayout = Utils.findRequiredView(source, R.id.ll_seekbar, "field 'mSeekbarLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustBeautifyFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so its view code must not run until a new
    // binding is made.
    target.vAdjustBeautifyContainer = null;
    target.vContainer = null;
    target.vContrast = null;
    target.vReset = null;
    target.vAdjust = null;
    target.mTvProgress = null;
    target.mSeekbarLayout = null;
  }
}
