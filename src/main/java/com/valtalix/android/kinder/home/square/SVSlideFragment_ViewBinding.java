/*
 * Looks up the views a SVSlideFragment needs inside a given root view and stores them in the
 * fragment's fields, then clears those fields on unbind. The constructor must run on the UI thread
 * with a fully inflated root. unbind() may succeed once per binding; a second call fails.
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.widget.SVDetailRefreshView;
import com.valtalix.android.kinder.home.widget.SVVerticalViewPager;

public class SVSlideFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled; becomes null after unbind, which marks this binding as
   * spent.
   */
  private SVSlideFragment target;

  @UiThread
  public SVSlideFragment_ViewBinding(SVSlideFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent, so fields filled
    // before the failing lookup stay set.
    target.mBackIv = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackIv'");
    target.mCmtView = Utils.findRequiredView(source, R.id.tv_cmt_view, "field 'mCmtView'");
    // The typed lookup also casts, failing if the view with this id is not a RecyclerView.
    target.mQuickCmt = Utils.findRequiredViewAsType(source, R.id.rv_quick_cmt, "field 'mQuickCmt'", RecyclerView.class);
    target.mLikeHeart = Utils.findRequiredViewAsType(source, R.id.iv_like_heart_anim, "field 'mLikeHeart'", ImageView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    target.mViewPagerContainer = Utils.findRequiredView(source, R.id.view_pager_container, "field 'mViewPagerContainer'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'mViewPager'", SVVerticalViewPager.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sv_refresh_layout, "field 'mRefreshLayout'", SVDetailRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SVSlideFragment target = this.target;
    // Guards against a double unbind, such as one from both teardown paths.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the fragment once unbinding
    // starts.
    this.target = null;

    // Nulling every bound field keeps the fragment from holding the old view tree after its views
    // are torn down.
    target.mBackIv = null;
    target.mCmtView = null;
    target.mQuickCmt = null;
    target.mLikeHeart = null;
    target.mLoadingView = null;
    target.mViewPagerContainer = null;
    target.mViewPager = null;
    target.mRefreshLayout = null;
  }
}
