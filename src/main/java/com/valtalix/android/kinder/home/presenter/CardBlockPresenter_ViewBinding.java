/*
 * Looks up the ten views of the card-block layout inside the source view and stores them in a
 * CardBlockPresenter's fields, then clears those fields again on unbind. Every lookup is required,
 * so a layout missing any of these ids makes the constructor throw, and the field description
 * appears in the error. The constructor must run on the UI thread. unbind may be called only once
 * per binding.
 */
package com.valtalix.android.kinder.home.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class CardBlockPresenter_ViewBinding implements Unbinder {
  /**
   * Holds the presenter whose fields were filled; null means the bindings are already cleared.
   */
  private CardBlockPresenter target;

  @UiThread
  public CardBlockPresenter_ViewBinding(CardBlockPresenter target, View source) {
    this.target = target;

    // The quoted text names the field only for the error message if the id is absent.
    target.mContainer = Utils.findRequiredView(source, R.id.layout_card_block, "field 'mContainer'");
    target.mBlockLayout = Utils.findRequiredView(source, R.id.common_dlg_layout, "field 'mBlockLayout'");
    target.mTopBg = Utils.findRequiredView(source, R.id.view_top_bg, "field 'mTopBg'");
    target.mBlockImage = Utils.findRequiredViewAsType(source, R.id.iv_dialog_img, "field 'mBlockImage'", ImageView.class);
    target.mBlockTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mBlockTitle'", TextView.class);
    target.mBlockDesc = Utils.findRequiredViewAsType(source, R.id.tv_dialog_desc, "field 'mBlockDesc'", TextView.class);
    target.mBlockGoLayout = Utils.findRequiredView(source, R.id.ll_dialog_btn_layout, "field 'mBlockGoLayout'");
    target.mBlockGoIcon = Utils.findRequiredViewAsType(source, R.id.iv_dialog_btn_icon, "field 'mBlockGoIcon'", ImageView.class);
    target.mBlockGoText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_btn_text, "field 'mBlockGoText'", TextView.class);
    target.mBlockCancelText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_cancel_text, "field 'mBlockCancelText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBlockPresenter target = this.target;
    // A second unbind fails loudly instead of silently nulling fields that may belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mBlockLayout = null;
    target.mTopBg = null;
    target.mBlockImage = null;
    target.mBlockTitle = null;
    target.mBlockDesc = null;
    target.mBlockGoLayout = null;
    target.mBlockGoIcon = null;
    target.mBlockGoText = null;
    target.mBlockCancelText = null;
  }
}
