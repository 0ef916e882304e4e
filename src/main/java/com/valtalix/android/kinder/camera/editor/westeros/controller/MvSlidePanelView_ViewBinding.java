/*
 * Binds and clears the five annotated view fields of MvSlidePanelView. The constructor looks up
 * each view by id under source and assigns it to the target, failing if a required view is missing
 * or has the wrong type. unbind sets the same fields to null and may be called only once.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.TextCircleProgressView;

public class MvSlidePanelView_ViewBinding implements Unbinder {
  private MvSlidePanelView target;

  @UiThread
  public MvSlidePanelView_ViewBinding(MvSlidePanelView target, View source) {
    this.target = target;

    // source is the layout that MvSlidePanelView inflates into itself and passes to
    // ButterKnife.bind.
    target.mHomeMVProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress_mv_loading, "field 'mHomeMVProgressView'", TextCircleProgressView.class);
        target.mLandscapeHint = Utils.findRequiredView(source, R.id.iv_home_mv_landscape, "field 'mLandscapeHint'");
    target.mMvLayout = Utils.findRequiredView(source, R.id.linear_mv_layout, "field 'mMvLayout'");
    target.mMvTitle = Utils.findRequiredViewAsType(source, R.id.tv_mv_title, "field 'mMvTitle'", TextView.class);
    target.mMvDesc = Utils.findRequiredViewAsType(source, R.id.tv_mv_desc, "field 'mMvDesc'", TextView.class);
      }

  @Override
  @CallSuper
  public void unbind() {
    MvSlidePanelView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeMVProgressView = null;
      target.mLandscapeHint = null;
    target.mMvLayout = null;
    target.mMvTitle = null;
    target.mMvDesc = null;
      }
}
