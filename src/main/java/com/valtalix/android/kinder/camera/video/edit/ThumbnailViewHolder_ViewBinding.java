/*
 * Wires the six thumbnail views into a ThumbnailViewHolder and later releases them. The
 * constructor looks each id up under the item view and stores it in the matching field, and unbind
 * clears those fields. The holder's fields stay null until the constructor runs, and are null
 * again after unbind.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class ThumbnailViewHolder_ViewBinding implements Unbinder {
  private ThumbnailViewHolder target;

  @UiThread
  public ThumbnailViewHolder_ViewBinding(ThumbnailViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout or the view has a different
    // class, so the layout and the field types must agree.
    target.vItemVideoLayout = Utils.findRequiredViewAsType(source, R.id.item_video_layout, "field 'vItemVideoLayout'", RelativeLayout.class);
    target.vImageView = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'vImageView'", ImageView.class);
    target.vDurationTextView = Utils.findRequiredViewAsType(source, R.id.duration_text_view, "field 'vDurationTextView'", TextView.class);
    target.vBackgroundView = Utils.findRequiredViewAsType(source, R.id.background_view, "field 'vBackgroundView'", ImageView.class);
    target.vFrontView = Utils.findRequiredViewAsType(source, R.id.front_view, "field 'vFrontView'", ImageView.class);
    // The mask is kept as a plain View, so no class is checked for it.
    target.vMaskView = Utils.findRequiredView(source, R.id.mask_view, "field 'vMaskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThumbnailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vItemVideoLayout = null;
    target.vImageView = null;
    target.vDurationTextView = null;
    target.vBackgroundView = null;
    target.vFrontView = null;
    target.vMaskView = null;
  }
}
