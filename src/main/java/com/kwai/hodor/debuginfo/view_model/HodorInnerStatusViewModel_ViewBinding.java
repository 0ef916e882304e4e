/*
 * Fills the @BindView fields of HodorInnerStatusViewModel and clears them again. ButterKnife.bind,
 * called from HodorViewModel.bind, reaches this class. The constructor finds each view by id in
 * source, checks its type and stores it in the target. unbind nulls every field and can run only
 * once.
 */
package com.kwai.hodor.debuginfo.view_model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.danmaku.ijk.media.player.R;

public class HodorInnerStatusViewModel_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and that null is how a repeated unbind is detected.
   */
  private HodorInnerStatusViewModel target;

  @UiThread
  public HodorInnerStatusViewModel_ViewBinding(HodorInnerStatusViewModel target, View source) {
    this.target = target;

    target.mTvQueueStatus = Utils.findRequiredViewAsType(source, R.id.tv_queue_status, "field 'mTvQueueStatus'", TextView.class);
    // This is the only field checked as a ProgressBar. A view with this id of any other type makes
    // binding throw.
    target.mPbTotalCacheRatio = Utils.findRequiredViewAsType(source, R.id.pb_total_cache_ratio, "field 'mPbTotalCacheRatio'", ProgressBar.class);
    target.mTvCacheTotalSpace = Utils.findRequiredViewAsType(source, R.id.tv_val_cache_total_space_info, "field 'mTvCacheTotalSpace'", TextView.class);
    target.mBtnClearMediaLruCache = Utils.findRequiredViewAsType(source, R.id.btn_clear_media_lru_cache, "field 'mBtnClearMediaLruCache'", TextView.class);
    target.mBtnClearMediaNeverCache = Utils.findRequiredViewAsType(source, R.id.btn_clear_media_never_cache, "field 'mBtnClearMediaNeverCache'", TextView.class);
    target.mTvMediaDirStatus = Utils.findRequiredViewAsType(source, R.id.tv_media_dir_status, "field 'mTvMediaDirStatus'", TextView.class);
    target.mTvTrafficCoordinatorStatus = Utils.findRequiredViewAsType(source, R.id.tv_traffic_coordinator_status, "field 'mTvTrafficCoordinatorStatus'", TextView.class);
    target.mTvNetworkMonitorStatus = Utils.findRequiredViewAsType(source, R.id.tv_network_monitor_status, "field 'mTvNetworkMonitorStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HodorInnerStatusViewModel target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, calling render or clicking a button would reach these null fields.
    target.mTvQueueStatus = null;
    target.mPbTotalCacheRatio = null;
    target.mTvCacheTotalSpace = null;
    target.mBtnClearMediaLruCache = null;
    target.mBtnClearMediaNeverCache = null;
    target.mTvMediaDirStatus = null;
    target.mTvTrafficCoordinatorStatus = null;
    target.mTvNetworkMonitorStatus = null;
  }
}
