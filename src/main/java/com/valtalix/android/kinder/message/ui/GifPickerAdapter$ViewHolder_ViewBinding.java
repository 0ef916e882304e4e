/*
 * Wires a GIF row holder to its drawee view. The constructor looks up the required view by id,
 * fails if it is missing or of another type, and stores it in the holder. unbind clears both
 * links.
 */
package com.valtalix.android.kinder.message.ui;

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
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImage = null;
  }
}
