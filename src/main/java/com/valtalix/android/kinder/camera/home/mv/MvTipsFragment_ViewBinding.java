/*
 * Binds MvTipsFragment's five view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
package com.valtalix.android.kinder.camera.home.mv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.TextCircleProgressView;

public class MvTipsFragment_ViewBinding implements Unbinder {
  private MvTipsFragment target;

  @UiThread
  public MvTipsFragment_ViewBinding(MvTipsFragment target, View source) {
    this.target = target;

    // Each required lookup throws an error naming the field if its id is absent or has another
    // type, so the layout must contain all five views.
    target.mHomeMVProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress_mv_loading, "field 'mHomeMVProgressView'", TextCircleProgressView.class);
    target.mLandscapeHint = Utils.findRequiredView(source, R.id.iv_home_mv_landscape, "field 'mLandscapeHint'");
    target.mMvLayout = Utils.findRequiredView(source, R.id.linear_mv_layout, "field 'mMvLayout'");
    target.mMvTitle = Utils.findRequiredViewAsType(source, R.id.tv_mv_title, "field 'mMvTitle'", TextView.class);
    target.mMvDesc = Utils.findRequiredViewAsType(source, R.id.tv_mv_desc, "field 'mMvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MvTipsFragment target = this.target;
    // A binding can be cleared only once, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding stops holding the fragment, even though the
    // fields are nulled afterwards.
    this.target = null;

    target.mHomeMVProgressView = null;
    target.mLandscapeHint = null;
    target.mMvLayout = null;
    target.mMvTitle = null;
    target.mMvDesc = null;
  }
}
