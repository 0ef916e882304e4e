/*
 * Links MusicLibraryHolder's three view fields to the views under a given root: the selection
 * ring, the title text and the library icon. It clears them again on unbind. Only the title lookup
 * is typed, as TextView. Unbind may run once; a second call throws.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MusicLibraryHolder_ViewBinding implements Unbinder {
  private MusicLibraryHolder target;

  @UiThread
  public MusicLibraryHolder_ViewBinding(MusicLibraryHolder target, View source) {
    this.target = target;

    target.mSelCircle = Utils.findRequiredView(source, R.id.iv_music_outer, "field 'mSelCircle'");
    target.mMusicTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'mMusicTitleTV'", TextView.class);
    target.mLibraryView = Utils.findRequiredView(source, R.id.iv_music_empty, "field 'mLibraryView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicLibraryHolder target = this.target;
    // Target is null only after a previous unbind, so the second call fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.mSelCircle = null;
    target.mMusicTitleTV = null;
    target.mLibraryView = null;
  }
}
