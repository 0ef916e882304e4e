/*
 * Binds the views of LiveTopUsersPart from the inflated top-users layout and clears them again on
 * unbind. Each of the eight ids is looked up with findRequiredView, so a missing id or a wrong
 * view type fails at bind time rather than later. LiveTopUsersPart.show calls ButterKnife.bind
 * only after the stub is inflated, because these ids exist only then.
 */
package com.valtalix.android.kinder.liveroom.topuser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.topuser.widget.LiveTopUsersContentContainerView;
import com.valtalix.android.kinder.widget.recycler.CustomRecyclerView;

public class LiveTopUsersPart_ViewBinding implements Unbinder {
  private LiveTopUsersPart target;

  /**
   * The source is the room's root view, so the lookups search the whole inflated stub beneath it.
   */
  @UiThread
  public LiveTopUsersPart_ViewBinding(LiveTopUsersPart target, View source) {
    this.target = target;

    // Once this field is non-null, LiveTopUsersPart treats the stub as inflated.
    target.mTopUserListLayout = Utils.findRequiredView(source, R.id.live_top_users_layout, "field 'mTopUserListLayout'");
    target.mTopUserContentLayout = Utils.findRequiredViewAsType(source, R.id.top_users_content_layout, "field 'mTopUserContentLayout'", LiveTopUsersContentContainerView.class);
    target.mTopEmptyView = Utils.findRequiredView(source, R.id.top_users_top_empty_view, "field 'mTopEmptyView'");
    target.mLeftEmptyView = Utils.findRequiredView(source, R.id.top_users_left_empty_view, "field 'mLeftEmptyView'");
    target.mUserListView = Utils.findRequiredViewAsType(source, R.id.top_users_list, "field 'mUserListView'", CustomRecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.top_users_loading, "field 'mLoadingView'");
    target.mNoTopUsersView = Utils.findRequiredView(source, R.id.no_top_users_layout, "field 'mNoTopUsersView'");
    target.mTopUsersTitle = Utils.findRequiredViewAsType(source, R.id.top_users_title, "field 'mTopUsersTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTopUsersPart target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopUserListLayout = null;
    target.mTopUserContentLayout = null;
    target.mTopEmptyView = null;
    target.mLeftEmptyView = null;
    target.mUserListView = null;
    target.mLoadingView = null;
    target.mNoTopUsersView = null;
    target.mTopUsersTitle = null;
  }
}
