/*
 * Connects TopPresenter's fields and click handlers to the views under a given root view. The
 * constructor looks up each required view by id, casts it to the field's type and stores it. Five
 * clickable views get debouncing listeners that call the matching presenter handler, and the
 * watcher avatars and the watch count both call showWatchUsers. unbind reverses this by nulling
 * the fields and detaching the listeners, and it may run only once.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class TopPresenter_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already released.
   */
  private TopPresenter target;

  /**
   * Click targets are kept here so unbind can detach their listeners after the presenter's fields
   * are nulled.
   */
  private View viewExitRoom;

  private View viewAvatarContainer;

  private View viewWatchCount;

  private View viewFollow;

  private View viewTopUserNames;

  @UiThread
  public TopPresenter_ViewBinding(final TopPresenter target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field description when the id is missing or the
    // view has a different type.
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'mTopContainer'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.avatar_container, "field 'mAvatarContainer' and method 'showAnchorCardView'");
    target.mAvatarContainer = Utils.castView(view, R.id.avatar_container, "field 'mAvatarContainer'", ViewGroup.class);
    viewAvatarContainer = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to the presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnchorCardView();
      }
    });
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'mAvatarIv'", KwaiImageView.class);
    target.mAvatarName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAvatarName'", TextView.class);
    target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'mLikeCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mFollowTv' and method 'changeFollow'");
    target.mFollowTv = Utils.castView(view, R.id.tv_follow, "field 'mFollowTv'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFollow();
      }
    });
    target.mFollowedIv = Utils.findRequiredViewAsType(source, R.id.iv_followed, "field 'mFollowedIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_user_names, "field 'mTopWatcherRv' and method 'showWatchUsers'");
    target.mTopWatcherRv = Utils.castView(view, R.id.top_user_names, "field 'mTopWatcherRv'", FrameLayout.class);
    viewTopUserNames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWatchUsers();
      }
    });
    // Second view routed to showWatchUsers, alongside the watcher avatars.
    view = Utils.findRequiredView(source, R.id.watch_count, "field 'mWatchCountTv' and method 'showWatchUsers'");
    target.mWatchCountTv = Utils.castView(view, R.id.watch_count, "field 'mWatchCountTv'", TextView.class);
    viewWatchCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWatchUsers();
      }
    });
    target.mWaterKwaiIdTv = Utils.findRequiredViewAsType(source, R.id.kwai_id_tv, "field 'mWaterKwaiIdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exit_room, "field 'mCloseBtn' and method 'exit'");
    // Stored without a cast because the presenter declares mCloseBtn as a plain View.
    target.mCloseBtn = view;
    viewExitRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    target.mLocationContainer = Utils.findRequiredViewAsType(source, R.id.location_container, "field 'mLocationContainer'", ViewGroup.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'mLocationTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopPresenter target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopContainer = null;
    target.mAvatarContainer = null;
    target.mAvatarIv = null;
    target.mAvatarName = null;
    target.mLikeCountTv = null;
    target.mFollowTv = null;
    target.mFollowedIv = null;
    target.mTopWatcherRv = null;
    target.mWatchCountTv = null;
    target.mWaterKwaiIdTv = null;
    target.mCloseBtn = null;
    target.mLocationContainer = null;
    target.mLocationTv = null;

    // Detaching the listeners stops these views from holding the presenter through the anonymous
    // listener classes.
    viewAvatarContainer.setOnClickListener(null);
    viewAvatarContainer = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewTopUserNames.setOnClickListener(null);
    viewTopUserNames = null;
    viewWatchCount.setOnClickListener(null);
    viewWatchCount = null;
    viewExitRoom.setOnClickListener(null);
    viewExitRoom = null;
  }
}
