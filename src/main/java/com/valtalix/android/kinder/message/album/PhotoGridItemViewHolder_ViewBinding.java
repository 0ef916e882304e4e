/*
 * Binds a photo-grid cell holder to its views. Required ids throw when absent, the @Nullable ones
 * are looked up optionally and may stay null, and unbind clears every field.
 */
package com.valtalix.android.kinder.message.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class PhotoGridItemViewHolder_ViewBinding implements Unbinder {
  private PhotoGridItemViewHolder target;

  @UiThread
  public PhotoGridItemViewHolder_ViewBinding(PhotoGridItemViewHolder target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", KwaiImageView.class);
    target.mPreviewWrapper = Utils.findRequiredView(source, R.id.preview_wrapper, "field 'mPreviewWrapper'");
    // Returns null when the id is missing, but still checks the view's type when it is found.
    target.mSelectBtn = Utils.findOptionalViewAsType(source, R.id.select_btn, "field 'mSelectBtn'", Button.class);
    target.mSelectWrapper = Utils.findRequiredView(source, R.id.select_wrapper, "field 'mSelectWrapper'");
    target.mDisableMask = Utils.findRequiredView(source, R.id.disable_mask, "field 'mDisableMask'");
    target.label = Utils.findOptionalViewAsType(source, R.id.label, "field 'label'", TextView.class);
    // A plain findViewById, so a missing marker just leaves the field null, with no type check
    // because the field is a View.
    target.videoMarker = source.findViewById(R.id.video_marker);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGridItemViewHolder target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mPreviewWrapper = null;
    target.mSelectBtn = null;
    target.mSelectWrapper = null;
    target.mDisableMask = null;
    target.label = null;
    target.videoMarker = null;
  }
}
