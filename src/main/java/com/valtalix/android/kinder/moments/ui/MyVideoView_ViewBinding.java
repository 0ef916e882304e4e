/*
 * Binds MyVideoView's texture view field to the view with id texture_view in the given source, and
 * nulls it on unbind.
 */
package com.valtalix.android.kinder.moments.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MyVideoView_ViewBinding implements Unbinder {
  private MyVideoView target;

  @UiThread
  public MyVideoView_ViewBinding(MyVideoView target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextureView.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", TextureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoView target = this.target;
    // Unbinding twice throws rather than clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextureView = null;
  }
}
