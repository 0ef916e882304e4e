/*
 * Looks up each @BindView view of SongItemPresenter in the given root view by its id and stores it
 * in the matching public field; unbind clears those fields again. Every lookup is a required one,
 * so a missing id, or a view that is not of the expected type, throws during construction with the
 * field name in the message.
 */
package com.valtalix.android.kinder.song;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class SongItemPresenter_ViewBinding implements Unbinder {
  private SongItemPresenter target;

  @UiThread
  public SongItemPresenter_ViewBinding(SongItemPresenter target, View source) {
    this.target = target;

    // coverImg must be a KwaiImageView and the two text fields TextViews. The remaining views only
    // need to exist.
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.iv_song_cover, "field 'coverImg'", KwaiImageView.class);
    target.playIcon = Utils.findRequiredView(source, R.id.iv_song_play, "field 'playIcon'");
    target.songTv = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'songTv'", TextView.class);
    target.singerTv = Utils.findRequiredViewAsType(source, R.id.tv_song_singer, "field 'singerTv'", TextView.class);
    target.useBtn = Utils.findRequiredView(source, R.id.fl_song_use, "field 'useBtn'");
    target.favorBtn = Utils.findRequiredView(source, R.id.iv_song_save, "field 'favorBtn'");
    target.itemRoot = Utils.findRequiredView(source, R.id.fl_item_root, "field 'itemRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SongItemPresenter target = this.target;
    // The target reference is dropped before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the presenter no longer refers to any views from this row.
    target.coverImg = null;
    target.playIcon = null;
    target.songTv = null;
    target.singerTv = null;
    target.useBtn = null;
    target.favorBtn = null;
    target.itemRoot = null;
  }
}
