/*
 * Binds a HotMusicSongListViewHolder's four views and attaches a click listener to its icon that
 * calls toMusicCategoryActivity. The icon view is kept in musicIconClickView so unbind can remove
 * that listener after clearing the holder's fields, and unbind throws if called twice.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class HotMusicSongListViewHolder_ViewBinding implements Unbinder {
  private HotMusicSongListViewHolder target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View musicIconClickView;

  @UiThread
  public HotMusicSongListViewHolder_ViewBinding(final HotMusicSongListViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Fetched untyped first so the same view both fills the field and gets the listener; the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.sdv_item_hot_music_icon, "field 'vMusicIcon' and method 'toMusicCategoryActivity'");
    target.vMusicIcon = Utils.castView(view, R.id.sdv_item_hot_music_icon, "field 'vMusicIcon'", SimpleDraweeView.class);
    musicIconClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the category screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMusicCategoryActivity();
      }
    });
    target.vMusicName = Utils.findRequiredViewAsType(source, R.id.tv_item_hot_music_name, "field 'vMusicName'", TextView.class);
    target.vSelectedIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_hot_music_selected, "field 'vSelectedIcon'", ImageView.class);
    target.vDownloadState = Utils.findRequiredViewAsType(source, R.id.iv_sticker_loading_view, "field 'vDownloadState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotMusicSongListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMusicIcon = null;
    target.vMusicName = null;
    target.vSelectedIcon = null;
    target.vDownloadState = null;

    // Removing the listener ends the view's reference to the holder through the captured target.
    musicIconClickView.setOnClickListener(null);
    musicIconClickView = null;
  }
}
