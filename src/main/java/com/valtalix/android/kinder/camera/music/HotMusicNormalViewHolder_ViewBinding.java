/*
 * Connects the four views of a HotMusicNormalViewHolder to its fields when constructed on the UI
 * thread, and clears them again in unbind under ButterKnife's Unbinder contract.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class HotMusicNormalViewHolder_ViewBinding implements Unbinder {
  private HotMusicNormalViewHolder target;

  @UiThread
  public HotMusicNormalViewHolder_ViewBinding(HotMusicNormalViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field if the layout lacks the id or
    // the view has another type.
    target.vMusicIcon = Utils.findRequiredViewAsType(source, R.id.sdv_item_hot_music_icon, "field 'vMusicIcon'", SimpleDraweeView.class);
    target.vMusicName = Utils.findRequiredViewAsType(source, R.id.tv_item_hot_music_name, "field 'vMusicName'", TextView.class);
    target.vSelectedIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_hot_music_selected, "field 'vSelectedIcon'", ImageView.class);
    target.vDownloadState = Utils.findRequiredViewAsType(source, R.id.iv_sticker_loading_view, "field 'vDownloadState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotMusicNormalViewHolder target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its views after unbinding.
    target.vMusicIcon = null;
    target.vMusicName = null;
    target.vSelectedIcon = null;
    target.vDownloadState = null;
  }
}
