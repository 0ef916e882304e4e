/*
 * Fills the @BindView fields of HodorConfigPanelViewModel and clears them again. ButterKnife.bind,
 * called from HodorViewModel.bind, reaches this class. The constructor looks up each view by id
 * inside source and stores it in the matching target field. unbind nulls every field so that the
 * view model stops holding the views.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.player.R;

public class HodorConfigPanelViewModel_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private HodorConfigPanelViewModel target;

  @UiThread
  public HodorConfigPanelViewModel_ViewBinding(HodorConfigPanelViewModel target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView, so a layout without these ids fails here rather than later in
    // initHodorDebugButton.
    target.mTvScopeUp = Utils.findRequiredViewAsType(source, R.id.tv_scope_up, "field 'mTvScopeUp'", TextView.class);
    target.mTvScopeDown = Utils.findRequiredViewAsType(source, R.id.tv_scope_down, "field 'mTvScopeDown'", TextView.class);
    target.mTvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'mTvClearCache'", TextView.class);
    target.mTvReduceThreadWorker = Utils.findRequiredViewAsType(source, R.id.tv_reduce_thread_worker, "field 'mTvReduceThreadWorker'", TextView.class);
    target.mTvCurrentThreadWorker = Utils.findRequiredViewAsType(source, R.id.tv_current_thread_worker_cnt, "field 'mTvCurrentThreadWorker'", TextView.class);
    target.mTvAddThreadWorker = Utils.findRequiredViewAsType(source, R.id.tv_add_thread_worker, "field 'mTvAddThreadWorker'", TextView.class);
    target.mTvReduceHodorTcpMaxConnects = Utils.findRequiredViewAsType(source, R.id.tv_reduce_hodor_tcp_max_connects, "field 'mTvReduceHodorTcpMaxConnects'", TextView.class);
    target.mTvCurrentHodorTcpMaxConnects = Utils.findRequiredViewAsType(source, R.id.tv_current_hodor_tcp_max_connects, "field 'mTvCurrentHodorTcpMaxConnects'", TextView.class);
    target.mTvAddHodorTcpMaxConnects = Utils.findRequiredViewAsType(source, R.id.tv_add_hodor_tcp_max_connects, "field 'mTvAddHodorTcpMaxConnects'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HodorConfigPanelViewModel target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer refers to the view model even
    // though that object is still reachable through the local.
    this.target = null;

    // After these assignments, any click listener that reads a field gets null, so unbind belongs
    // after the panel stops receiving input.
    target.mTvScopeUp = null;
    target.mTvScopeDown = null;
    target.mTvClearCache = null;
    target.mTvReduceThreadWorker = null;
    target.mTvCurrentThreadWorker = null;
    target.mTvAddThreadWorker = null;
    target.mTvReduceHodorTcpMaxConnects = null;
    target.mTvCurrentHodorTcpMaxConnects = null;
    target.mTvAddHodorTcpMaxConnects = null;
  }
}
