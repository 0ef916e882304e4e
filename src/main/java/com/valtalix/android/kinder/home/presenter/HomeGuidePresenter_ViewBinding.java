/*
 * Binds four views inside a source view to fields of a HomeGuidePresenter, and clears them again.
 * The constructor looks each one up by resource id, and unbind nulls the fields and drops the
 * target.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class HomeGuidePresenter_ViewBinding implements Unbinder {
  private HomeGuidePresenter target;

  @UiThread
  public HomeGuidePresenter_ViewBinding(HomeGuidePresenter target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, naming the field from the quoted description.
    target.mContainer = Utils.findRequiredView(source, R.id.layout_home_guide, "field 'mContainer'");
    target.mTvLook = Utils.findRequiredView(source, R.id.tv_home_guide_look, "field 'mTvLook'");
    target.mVideoRv = Utils.findRequiredViewAsType(source, R.id.rv_home_guide_videos, "field 'mVideoRv'", RecyclerView.class);
    target.mGuideBtn = Utils.findRequiredView(source, R.id.tv_home_guide_btn, "field 'mGuideBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGuidePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the null check above.
    this.target = null;

    target.mContainer = null;
    target.mTvLook = null;
    target.mVideoRv = null;
    target.mGuideBtn = null;
  }
}
