/*
 * Binds the views of a user card layout to the fields of a LiveUserCardView and routes clicks on
 * the report view to its report() method. The constructor fills every field from the given source
 * view, and unbind() clears them again along with the click listener; unbind() may run only once
 * per binding.
 */
package com.valtalix.android.kinder.liveroom.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class LiveUserCardView_ViewBinding implements Unbinder {
  private LiveUserCardView target;

  /**
   * Kept so that unbind() can detach the click listener after the target's own field has been
   * cleared.
   */
  private View reportTvView;

  @UiThread
  public LiveUserCardView_ViewBinding(final LiveUserCardView target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", KwaiImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mFollowContainer = Utils.findRequiredViewAsType(source, R.id.follow_container, "field 'mFollowContainer'", ViewGroup.class);
    target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'mFollowTv'", TextView.class);
    // One lookup serves both the mReportTv field and the click binding, so the cast and the
    // listener use the same view.
    view = Utils.findRequiredView(source, R.id.report_tv, "field 'mReportTv' and method 'report'");
    target.mReportTv = Utils.castView(view, R.id.report_tv, "field 'mReportTv'", TextView.class);
    reportTvView = view;
    // The debouncing listener drops rapid repeat taps, so report() fires once per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.report();
      }
    });
    target.mGoLiveTv = Utils.findRequiredViewAsType(source, R.id.tv_go_live, "field 'mGoLiveTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveUserCardView target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNickNameTv = null;
    target.mFollowContainer = null;
    target.mFollowTv = null;
    target.mReportTv = null;
    target.mGoLiveTv = null;

    reportTvView.setOnClickListener(null);
    reportTvView = null;
  }
}
