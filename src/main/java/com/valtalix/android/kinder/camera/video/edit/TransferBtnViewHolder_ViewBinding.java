/*
 * Binds the transition button view into a TransferBtnViewHolder and clears it again on unbind.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class TransferBtnViewHolder_ViewBinding implements Unbinder {
  private TransferBtnViewHolder target;

  @UiThread
  public TransferBtnViewHolder_ViewBinding(TransferBtnViewHolder target, View source) {
    this.target = target;

    // Throws if item_transfer_btn is absent from the layout or is not an ImageView.
    target.vTransferBtn = Utils.findRequiredViewAsType(source, R.id.item_transfer_btn, "field 'vTransferBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferBtnViewHolder target = this.target;
    // Clearing target first makes a second unbind throw, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTransferBtn = null;
  }
}
