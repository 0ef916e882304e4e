/*
 * Finds the four photo page views in a source view by id and assigns them to a
 * FullscreenPhotoViewHolder, then nulls them again on unbind.
 */
package com.valtalix.android.kinder.message.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiZoomImageView;

public class FullscreenPhotoViewHolder_ViewBinding implements Unbinder {
  private FullscreenPhotoViewHolder target;

  @UiThread
  public FullscreenPhotoViewHolder_ViewBinding(FullscreenPhotoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.preview_container, "field 'mContainerView'", DraggedFrameLayout.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", KwaiZoomImageView.class);
    target.mTvDownloadFailed = Utils.findRequiredViewAsType(source, R.id.download_failed, "field 'mTvDownloadFailed'", TextView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.preview_progress, "field 'mProgressView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullscreenPhotoViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as spent, so the guard above catches
    // any repeated call.
    this.target = null;

    target.mContainerView = null;
    target.mPreview = null;
    target.mTvDownloadFailed = null;
    target.mProgressView = null;
  }
}
