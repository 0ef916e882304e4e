/*
 * Looks up the gif_image SimpleDraweeView in the source view and stores it in the
 * MsgGifPresenter's draweeView. unbind clears that field and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.valtalix.android.kinder.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class MsgGifPresenter_ViewBinding implements Unbinder {
  private MsgGifPresenter target;

  @UiThread
  public MsgGifPresenter_ViewBinding(MsgGifPresenter target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks that id.
    target.draweeView = Utils.findRequiredViewAsType(source, R.id.gif_image, "field 'draweeView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgGifPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.draweeView = null;
  }
}
