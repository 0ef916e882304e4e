/*
 * Connects RangeSeeker to its inflated layout: the constructor looks up the left slider, right
 * slider and range frame by id and stores them in the target's fields, failing with an exception
 * naming the field if one is absent. unbind clears those fields and the stored target, and it may
 * run only once; a second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.business.edit.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class RangeSeeker_ViewBinding implements Unbinder {
  private RangeSeeker target;

  @UiThread
  public RangeSeeker_ViewBinding(RangeSeeker target, View source) {
    this.target = target;

    target.mLeftSlider = Utils.findRequiredView(source, R.id.left_slider, "field 'mLeftSlider'");
    target.mRightSlider = Utils.findRequiredView(source, R.id.right_slider, "field 'mRightSlider'");
    target.mRangeFrame = Utils.findRequiredView(source, R.id.range_frame, "field 'mRangeFrame'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RangeSeeker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftSlider = null;
    target.mRightSlider = null;
    target.mRangeFrame = null;
  }
}
