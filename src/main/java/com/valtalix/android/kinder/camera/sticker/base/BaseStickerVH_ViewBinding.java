/*
 * Looks up BaseStickerVH's seven views by id in the item view and assigns them to the holder's
 * package-private fields. The constructor throws if any id is missing or has the wrong type.
 * unbind nulls all seven fields and drops the target, so a second unbind throws
 * IllegalStateException. The holder's code relies on every field being non-null between
 * construction and unbind.
 */
package com.valtalix.android.kinder.camera.sticker.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class BaseStickerVH_ViewBinding implements Unbinder {
  private BaseStickerVH target;

  @UiThread
  public BaseStickerVH_ViewBinding(BaseStickerVH target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'mRoot'", ViewGroup.class);
    target.mIconSDW = Utils.findRequiredViewAsType(source, R.id.sdv_item_sticker_icon, "field 'mIconSDW'", SimpleDraweeView.class);
    // The empty-state icon is looked up as a plain View, so any view type under that id is
    // accepted.
    target.mIconNone = Utils.findRequiredView(source, R.id.sdv_item_none_icon, "field 'mIconNone'");
    target.mRedDotIV = Utils.findRequiredViewAsType(source, R.id.iv_item_sticker_red_dot, "field 'mRedDotIV'", ImageView.class);
    target.mMusicIV = Utils.findRequiredViewAsType(source, R.id.iv_item_sticker_music, "field 'mMusicIV'", ImageView.class);
    target.mDownloadIV = Utils.findRequiredViewAsType(source, R.id.iv_item_sticker_download, "field 'mDownloadIV'", ImageView.class);
    target.mLoadingIV = Utils.findRequiredViewAsType(source, R.id.iv_item_sticker_loading, "field 'mLoadingIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseStickerVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call is caught by the check
    // above.
    this.target = null;

    target.mRoot = null;
    target.mIconSDW = null;
    target.mIconNone = null;
    target.mRedDotIV = null;
    target.mMusicIV = null;
    target.mDownloadIV = null;
    target.mLoadingIV = null;
  }
}
