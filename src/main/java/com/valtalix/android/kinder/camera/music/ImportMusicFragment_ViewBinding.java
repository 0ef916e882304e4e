/*
 * Binds the fragment's four annotated view fields to views found by id in the inflated root, and
 * unbind nulls them again so the fragment stops holding them.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;

public class ImportMusicFragment_ViewBinding implements Unbinder {
  private ImportMusicFragment target;

  @UiThread
  public ImportMusicFragment_ViewBinding(ImportMusicFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong type, fails with an exception
    // that names the field.
    target.mVolumeLayout = Utils.findRequiredView(source, R.id.ll_volume, "field 'mVolumeLayout'");
    target.mOrgVoiceSb = Utils.findRequiredViewAsType(source, R.id.voice_seekbar_org, "field 'mOrgVoiceSb'", RSeekBar.class);
    target.mMusicVoiceSb = Utils.findRequiredViewAsType(source, R.id.voice_seekbar_music, "field 'mMusicVoiceSb'", RSeekBar.class);
    target.mMusicRv = Utils.findRequiredViewAsType(source, R.id.rv_music_container, "field 'mMusicRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportMusicFragment target = this.target;
    // Unbinding works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeLayout = null;
    target.mOrgVoiceSb = null;
    target.mMusicVoiceSb = null;
    target.mMusicRv = null;
  }
}
