/*
 * Binds three views of the activity's layout into its fields by id, and fails if a view is missing
 * or has the wrong type. unbind() sets them back to null. The target is cleared on the first
 * unbind, so a second call throws instead of silently doing nothing.
 */
package com.valtalix.android.kinder.business.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.edit.widget.VideoClipPlayerView;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class VideoClipV2Activity_ViewBinding implements Unbinder {
  private VideoClipV2Activity target;

  @UiThread
  public VideoClipV2Activity_ViewBinding(VideoClipV2Activity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name only appears in that error message.
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.clip_player, "field 'mPlayer'", VideoClipPlayerView.class);
    target.mEncodeProgressViewStub = Utils.findRequiredViewAsType(source, R.id.video_clip_stub, "field 'mEncodeProgressViewStub'", ViewStub.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoClipV2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayer = null;
    target.mEncodeProgressViewStub = null;
    target.mTitleBar = null;
  }
}
