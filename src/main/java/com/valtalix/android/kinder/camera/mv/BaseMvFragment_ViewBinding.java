/*
 * Assigns the fragment's view fields from the inflated layout and clears them again. The recycler
 * view, seek bar and category container are required and fail the lookup when absent; the progress
 * text and loading stub are optional. unbind nulls all five fields and drops the target, and a
 * second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.camera.mv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.mvseekbar.HomeMvSeekBar;

public class BaseMvFragment_ViewBinding implements Unbinder {
  private BaseMvFragment target;

  @UiThread
  public BaseMvFragment_ViewBinding(BaseMvFragment target, View source) {
    this.target = target;

    target.mMvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mv_container, "field 'mMvRecyclerView'", RecyclerView.class);
    target.mHomeMvSeekBar = Utils.findRequiredViewAsType(source, R.id.mv_seekbar, "field 'mHomeMvSeekBar'", HomeMvSeekBar.class);
    // Optional lookups leave the field null when the layout lacks the ID, which is why the
    // fragment null-checks mTvProgress and mFilterLoadingStub.
    target.mTvProgress = Utils.findOptionalViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mFilterLoadingStub = Utils.findOptionalViewAsType(source, R.id.filter_loading_view, "field 'mFilterLoadingStub'", ViewStub.class);
    target.mCategoryLinear = Utils.findRequiredViewAsType(source, R.id.linear_category, "field 'mCategoryLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMvRecyclerView = null;
    target.mHomeMvSeekBar = null;
    target.mTvProgress = null;
    target.mFilterLoadingStub = null;
    target.mCategoryLinear = null;
  }
}
