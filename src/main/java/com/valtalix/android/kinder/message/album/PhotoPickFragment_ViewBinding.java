/*
 * Copies the picker's ten views from the inflated layout into the fragment's fields, and nulls
 * them again on unbind.
 */
package com.valtalix.android.kinder.message.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class PhotoPickFragment_ViewBinding implements Unbinder {
  private PhotoPickFragment target;

  @UiThread
  public PhotoPickFragment_ViewBinding(PhotoPickFragment target, View source) {
    this.target = target;

    target.mSelectLayout = Utils.findRequiredView(source, R.id.layout_select_dir, "field 'mSelectLayout'");
    target.mDirRecyclerView = Utils.findRequiredViewAsType(source, R.id.dir_recyclerView, "field 'mDirRecyclerView'", RecyclerView.class);
    target.mSelectTv = Utils.findRequiredViewAsType(source, R.id.select_path_tv, "field 'mSelectTv'", TextView.class);
    target.mCancelSelect = Utils.findRequiredViewAsType(source, R.id.tv_select_left, "field 'mCancelSelect'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPathTv = Utils.findRequiredViewAsType(source, R.id.album_path_tv, "field 'mPathTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    target.mShadow = Utils.findRequiredView(source, R.id.layout_select_shadow, "field 'mShadow'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPickFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views from the destroyed layout.
    target.mSelectLayout = null;
    target.mDirRecyclerView = null;
    target.mSelectTv = null;
    target.mCancelSelect = null;
    target.mRecyclerView = null;
    target.mPathTv = null;
    target.mSubmitTv = null;
    target.mLoadingView = null;
    target.mShadow = null;
    target.mEmptyView = null;
  }
}
