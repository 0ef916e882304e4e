/*
 * Hosts a TextureView inflated from its own layout and listens for that view's surface. When the
 * surface becomes available, it hands the surface to a video player and starts playback. A flag
 * records whether a surface currently exists.
 */
package com.valtalix.android.kinder.moments.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business2.video.VideoPlayer;
import com.valtalix.android.kinder.home.model.VideoInfo;

public class MyVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

  @BindView(R.id.texture_view)
  TextureView mTextureView;
  private boolean surfaceReady;

  private VideoInfo videoInfo;
  private VideoPlayer player;

  public void setVideoInfo(VideoInfo videoInfo) {
    this.videoInfo = videoInfo;
  }

  private String logTag = "MyVideoView";

  public MyVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // Inflates with attachToRoot true so the layout's views become children of this FrameLayout
    // before bind looks them up.
    LayoutInflater.from(getContext()).inflate(R.layout.my_video_view_layout, this, true);
    ButterKnife.bind(this);

    mTextureView.setScaleX(1.00001f);
    mTextureView.setSurfaceTextureListener(this);

    Log.w(logTag, "initView");
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // Playback starts here only when both the wrapper and its inner player already exist;
    // otherwise only the ready flag is set.
    if (player != null && player.player != null) {
      player.player.setSurface(new Surface(surface));
      player.player.play();
    }
    surfaceReady = true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    surfaceReady = false;
    // Returning false tells TextureView not to release the SurfaceTexture itself on destruction.
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {

  }
}
