/*
 * Connects the presenter's TextView field to the view with the video_info id in the given source
 * view, and clears it again on unbind.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class VideoDebugInfoPresenter_ViewBinding implements Unbinder {
    private VideoDebugInfoPresenter target;

    @UiThread
    public VideoDebugInfoPresenter_ViewBinding(VideoDebugInfoPresenter target, View source) {
        this.target = target;

        // The view is required, so binding fails if the id is absent or is not a TextView.
        target.mVideoDebugInfoText = Utils.findRequiredViewAsType(source, R.id.video_info, "field 'mVideoDebugInfoText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDebugInfoPresenter target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoDebugInfoText = null;
    }
}
