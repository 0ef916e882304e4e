/*
 * Binds the three views that PhotoPreviewFragment reads, in the ButterKnife pattern. The
 * constructor, run when the fragment calls ButterKnife.bind, looks each view up by id in the
 * inflated root and throws if one is missing or of the wrong type. unbind nulls the same fields
 * and throws if bindings were already cleared.
 */
package com.valtalix.android.kinder.message.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.widget.SnappyRecyclerView;

public class PhotoPreviewFragment_ViewBinding implements Unbinder {
  private PhotoPreviewFragment target;

  @UiThread
  public PhotoPreviewFragment_ViewBinding(PhotoPreviewFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'mRecyclerView'", SnappyRecyclerView.class);
    target.mShadeView = Utils.findRequiredView(source, R.id.view_photo_shade, "field 'mShadeView'");
    target.mIndicatorRv = Utils.findRequiredViewAsType(source, R.id.indicator_rv, "field 'mIndicatorRv'", SnappyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewFragment target = this.target;
    // Clearing target first makes any second unbind fail with the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mShadeView = null;
    target.mIndicatorRv = null;
  }
}
