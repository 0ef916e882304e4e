/*
 * Copies the grid, loading view and empty view from the inflated layout into the fragment's
 * fields, and nulls them on unbind.
 */
package com.valtalix.android.kinder.message.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class PublishPhotoFragment_ViewBinding implements Unbinder {
  private PublishPhotoFragment target;

  @UiThread
  public PublishPhotoFragment_ViewBinding(PublishPhotoFragment target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing, and the AsType form also checks that the grid
    // view is a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_pb_view, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPhotoFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
