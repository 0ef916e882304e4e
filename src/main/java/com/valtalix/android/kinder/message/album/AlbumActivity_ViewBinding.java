/*
 * Binds and clears AlbumActivity's title bar and album layout views. The constructor fills the
 * fields from the source view, and unbind nulls them again.
 */
package com.valtalix.android.kinder.message.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    this.target = target;

    // Fails if R.id.title_bar is missing from the source or is not a CommonTitleBar.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle'", CommonTitleBar.class);
    target.mAlbumLayout = Utils.findRequiredView(source, R.id.album_layout, "field 'mAlbumLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAlbumLayout = null;
  }
}
