/*
 * Links MusicItemHolder's six view fields to the views under a given root, and clears those links
 * on unbind. The constructor looks each view up by id. Four of them are typed lookups for the
 * cover and the two title views, and the rest stay plain Views. Unbind nulls every field and may
 * run only once.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class MusicItemHolder_ViewBinding implements Unbinder {
  private MusicItemHolder target;

  @UiThread
  public MusicItemHolder_ViewBinding(MusicItemHolder target, View source) {
    this.target = target;

    target.mSelCircle = Utils.findRequiredView(source, R.id.iv_music_outer, "field 'mSelCircle'");
    // The typed lookups check the found view against the field's declared class.
    target.mMusicCover = Utils.findRequiredViewAsType(source, R.id.iv_music_cover, "field 'mMusicCover'", KwaiImageView.class);
    target.mMusicTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'mMusicTitleTV'", TextView.class);
    target.mMusicTitleSelTV = Utils.findRequiredViewAsType(source, R.id.tv_music_title_sel, "field 'mMusicTitleSelTV'", TextView.class);
    target.mLibraryView = Utils.findRequiredView(source, R.id.iv_music_empty, "field 'mLibraryView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.iv_loading_view, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicItemHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is dropped before the fields are cleared, so any later unbind hits the check above.
    this.target = null;

    target.mSelCircle = null;
    target.mMusicCover = null;
    target.mMusicTitleTV = null;
    target.mMusicTitleSelTV = null;
    target.mLibraryView = null;
    target.mLoadingView = null;
  }
}
