/*
 * ButterKnife binding for LiveRoomActivity: the constructor finds seven views by id in the source
 * view and stores them in the activity's fields, and unbind sets those same fields back to null.
 */
package com.valtalix.android.kinder.liveroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.view.EndLiveView;

public class LiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind call is detected.
   */
  private LiveRoomActivity activity;

  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity activity, View source) {
    this.activity = activity;

    // Each findRequired call fails, naming the quoted field, when its id is absent from the
    // source, so every one of these ids must exist in the layout.
    activity.mRootContainer = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mRootContainer'", ViewGroup.class);
    activity.mLiveStatusTv = Utils.findRequiredViewAsType(source, R.id.live_status, "field 'mLiveStatusTv'", TextView.class);
    activity.endLiveView = Utils.findRequiredViewAsType(source, R.id.end_layout, "field 'endLiveView'", EndLiveView.class);
    // mCloseBtn is bound as a plain View with no type check.
    activity.mCloseBtn = Utils.findRequiredView(source, R.id.exit_room, "field 'mCloseBtn'");
    activity.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_lottie_view, "field 'loadingView'", LottieAnimationView.class);
    activity.mOutComboTv = Utils.findRequiredViewAsType(source, R.id.tv_gift_combo, "field 'mOutComboTv'", TextView.class);
    activity.mOutComboPb = Utils.findRequiredViewAsType(source, R.id.pb_gift_outside, "field 'mOutComboPb'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LiveRoomActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mRootContainer = null;
    activity.mLiveStatusTv = null;
    activity.endLiveView = null;
    activity.mCloseBtn = null;
    activity.loadingView = null;
    activity.mOutComboTv = null;
    activity.mOutComboPb = null;
  }
}
