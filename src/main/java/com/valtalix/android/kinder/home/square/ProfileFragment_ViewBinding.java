/*
 * Connects each of ProfileFragment's view fields to a view found by id in the source view, and
 * unbind() sets them all back to null. The constructor is marked to run on the UI thread, and
 * unbind() may succeed only once per binding. A field added to one method has to be added to the
 * other as well.
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // The AsType lookups also cast the view to the given class and throw when the id is missing or
    // the view has another type. Plain findRequiredView returns a View and only requires that the
    // id exists.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.profile_recycler, "field 'recyclerView'", RecyclerView.class);
    target.topBg = Utils.findRequiredView(source, R.id.view_top_bg, "field 'topBg'");
    target.downBg = Utils.findRequiredView(source, R.id.view_down_bg, "field 'downBg'");
    target.topBar = Utils.findRequiredView(source, R.id.view_top_bar, "field 'topBar'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_container, "field 'bottomView'");
    target.bottomBtn = Utils.findRequiredView(source, R.id.bottom_btn, "field 'bottomBtn'");
    target.bottomTv = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'bottomTv'", TextView.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.ll_bottom_action, "field 'actionLayout'");
    target.actPassBtn = Utils.findRequiredView(source, R.id.iv_btn_pass, "field 'actPassBtn'");
    target.actSuperLikeBtn = Utils.findRequiredView(source, R.id.iv_btn_superlike, "field 'actSuperLikeBtn'");
    target.actLikeBtn = Utils.findRequiredView(source, R.id.iv_btn_like, "field 'actLikeBtn'");
    target.titleBar = Utils.findRequiredView(source, R.id.fl_title_bar, "field 'titleBar'");
    target.titleLine = Utils.findRequiredView(source, R.id.view_title_line, "field 'titleLine'");
    target.midTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'midTitle'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'backBtn'", ImageView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'moreBtn'", ImageView.class);
    target.pubBtn = Utils.findRequiredViewAsType(source, R.id.iv_pub_btn, "field 'pubBtn'", ImageView.class);
    // rootView is read from the same source as the others, and each lookup is independent, so the
    // order of these assignments has no effect.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind() throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer references its views, and reading any of
    // these fields gives null.
    target.recyclerView = null;
    target.topBg = null;
    target.downBg = null;
    target.topBar = null;
    target.bottomView = null;
    target.bottomBtn = null;
    target.bottomTv = null;
    target.actionLayout = null;
    target.actPassBtn = null;
    target.actSuperLikeBtn = null;
    target.actLikeBtn = null;
    target.titleBar = null;
    target.titleLine = null;
    target.midTitle = null;
    target.backBtn = null;
    target.moreBtn = null;
    target.pubBtn = null;
    target.rootView = null;
  }
}
