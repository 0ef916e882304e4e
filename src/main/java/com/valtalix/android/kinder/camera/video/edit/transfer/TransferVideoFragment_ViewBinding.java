/*
 * Connects TransferVideoFragment's recycler view field to the view with id
 * video_edit_recycler_view when constructed, and nulls that field again on unbind.
 */
package com.valtalix.android.kinder.camera.video.edit.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class TransferVideoFragment_ViewBinding implements Unbinder {
  private TransferVideoFragment target;

  @UiThread
  public TransferVideoFragment_ViewBinding(TransferVideoFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the view is absent or of another type.
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_edit_recycler_view, "field 'vRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferVideoFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecyclerView = null;
  }
}
