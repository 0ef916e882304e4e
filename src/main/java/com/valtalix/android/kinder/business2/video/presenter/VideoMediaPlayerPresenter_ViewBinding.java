/*
 * Connects the presenter's view fields to views looked up by id in a root view, and disconnects
 * them again. The constructor fills every field that the binding knows about, and unbind sets each
 * of them back to null.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class VideoMediaPlayerPresenter_ViewBinding implements Unbinder {
    private VideoMediaPlayerPresenter target;

    @UiThread
    public VideoMediaPlayerPresenter_ViewBinding(VideoMediaPlayerPresenter target, View source) {
        this.target = target;


        target.mVideoLoading = Utils.findRequiredView(source, R.id.video_loading, "field 'mVideoLoading'");
        target.mPosterView = Utils.findRequiredViewAsType(source, R.id.poster, "field 'mPosterView'", KwaiImageView.class);
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", TextureView.class);
        target.mTextureFrame = Utils.findRequiredViewAsType(source, R.id.texture_view_frame, "field 'mTextureFrame'", RelativeLayout.class);
        target.mTextureFrameLayout = Utils.findRequiredViewAsType(source, R.id.texture_view_framelayout, "field 'mTextureFrameLayout'", FrameLayout.class);
        target.mNormalProgressBar = Utils.findRequiredViewAsType(source, R.id.normal_play_progress, "field 'mNormalProgressBar'", ProgressBar.class);
        target.mPlayLoadingProgressView = Utils.findRequiredViewAsType(source, R.id.play_loading_progress, "field 'mPlayLoadingProgressView'", ProgressBar.class);
        target.mPlayControl = Utils.findRequiredViewAsType(source, R.id.play_control, "field 'mPlayControl'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_m_avatar, "field 'ivAvatar'", KwaiImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_m_name, "field 'tvName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_m_content, "field 'tvContent'", TextView.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and cleared first, so a second unbind throws instead of running
        // again. Only view fields are nulled; the rest of the presenter's state stays untouched.
        VideoMediaPlayerPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mVideoLoading = null;
        target.mPosterView = null;
        target.mTextureView = null;
        target.mTextureFrame = null;
        target.mTextureFrameLayout = null;
        target.mNormalProgressBar = null;
        target.mPlayLoadingProgressView = null;
        target.mPlayControl = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvContent = null;


    }
}
