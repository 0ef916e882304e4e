/*
 * Binds StickerNewFragment's sticker RecyclerView from the root view and clears it again. The
 * constructor throws if rv_sticker is missing or is not a RecyclerView. unbind can run once; a
 * second call throws IllegalStateException.
 */
package com.valtalix.android.kinder.camera.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class StickerNewFragment_ViewBinding implements Unbinder {
  private StickerNewFragment target;

  @UiThread
  public StickerNewFragment_ViewBinding(StickerNewFragment target, View source) {
    this.target = target;

    target.mStickerRV = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'mStickerRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickerRV = null;
  }
}
