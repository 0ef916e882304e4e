/*
 * Connects CameraNewActivity's four view fields to views found under a root view, and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which throws when a view is
 * missing or has the wrong type. unbind nulls the same four fields and may be called only once per
 * binding.
 */
package com.valtalix.android.kinder.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class CameraNewActivity_ViewBinding implements Unbinder {
  private CameraNewActivity target;

  @UiThread
  public CameraNewActivity_ViewBinding(CameraNewActivity target, View source) {
    this.target = target;

    target.vSwitchMode = Utils.findRequiredViewAsType(source, R.id.fl_switch_mode_container, "field 'vSwitchMode'", ViewGroup.class);
    target.mSwitchModeGroup = Utils.findRequiredViewAsType(source, R.id.ll_switch_mode, "field 'mSwitchModeGroup'", ViewGroup.class);
    target.vSwitchCapture = Utils.findRequiredViewAsType(source, R.id.tv_switch_capture, "field 'vSwitchCapture'", TextView.class);
    target.vSwitchRecord = Utils.findRequiredViewAsType(source, R.id.tv_switch_record, "field 'vSwitchRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraNewActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSwitchMode = null;
    target.mSwitchModeGroup = null;
    target.vSwitchCapture = null;
    target.vSwitchRecord = null;
  }
}
