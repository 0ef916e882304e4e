/*
 * Looks up the four row views of a TransferViewHolder by id when constructed and stores them in
 * its fields, and unbind nulls them again.
 */
package com.valtalix.android.kinder.camera.video.edit.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class TransferViewHolder_ViewBinding implements Unbinder {
  private TransferViewHolder target;

  @UiThread
  public TransferViewHolder_ViewBinding(TransferViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or names a view of another type.
    target.vItemTransferBtn = Utils.findRequiredViewAsType(source, R.id.item_transfer_btn, "field 'vItemTransferBtn'", LinearLayout.class);
    target.vItemTransferImageView = Utils.findRequiredViewAsType(source, R.id.item_transfer_image_view, "field 'vItemTransferImageView'", ImageView.class);
    target.vItemTransferBgView = Utils.findRequiredViewAsType(source, R.id.item_transfer_bg_image_view, "field 'vItemTransferBgView'", ImageView.class);
    target.vItemTransferText = Utils.findRequiredViewAsType(source, R.id.item_transfer_text, "field 'vItemTransferText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.vItemTransferBtn = null;
    target.vItemTransferImageView = null;
    target.vItemTransferBgView = null;
    target.vItemTransferText = null;
  }
}
