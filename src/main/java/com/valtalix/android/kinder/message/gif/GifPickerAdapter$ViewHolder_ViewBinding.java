/*
 * Binds the gif_image view of a GifPickerAdapter.ViewHolder when it is constructed and nulls it on
 * unbind. findRequiredViewAsType fails if the layout has no such view or if the view is not a
 * SimpleDraweeView.
 */
package com.valtalix.android.kinder.message.gif;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class GifPickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GifPickerAdapter.ViewHolder target;

  @UiThread
  public GifPickerAdapter$ViewHolder_ViewBinding(GifPickerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.gifImage = Utils.findRequiredViewAsType(source, R.id.gif_image, "field 'gifImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifPickerAdapter.ViewHolder target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImage = null;
  }
}
