/*
 * Hosts a video editor SDK preview player on a texture view, with an overlay operate view, and
 * keeps the edited project across player release and re-creation. The constructor inflates the
 * layout and creates the player. setVideoProject and refreshProject push project changes to the
 * player. releasePlayer copies the player's project into a field so the next createPlayer can
 * reapply it. Player callbacks go through one internal listener that forwards them to keyed
 * external listeners. Thumbnails come from a generator created lazily under the same monitor that
 * releasePlayer holds, and onMeasure can force a fixed width/height ratio.
 */
package com.valtalix.android.kinder.business.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PerfEntryConsumer;
import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.PerfEntry;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2.VideoEditorProject;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.edit.util.EditorInitHelper;
import com.velbeno.gifshow.media.util.VPLog;
import com.velbeno.utility.ArrayUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class VideoClipPlayerView extends RelativeLayout {

  PreviewTextureView previewTextureView;

  VideoOperateView operateView;

  @Nullable
  PreviewPlayer player;

  /**
   * Holds the project while no player exists; releasePlayer stores the player's project here and
   * createPlayer hands it to the new player.
   */
  private VideoEditorProject project;

  /**
   * Serialized copy of the last project synced by applyProject(true); it is replaced only when the
   * new bytes differ.
   */
  private byte[] projectBytes;

  private ThumbnailGenerator thumbnailGenerator;

  /**
   * Width divided by height; 0 leaves measuring to RelativeLayout, and any other value makes
   * onMeasure enforce it.
   */
  private float ratio;

  /**
   * Remembered so that a player re-created by createPlayer gets the same loop setting.
   */
  private boolean loop;

  /**
   * Keyed by caller-chosen strings, so adding under an existing key replaces that listener. The
   * concurrent map lets listeners be added or removed while a callback iterates over the values.
   */
  private Map<String, PreviewEventListener> listeners = new ConcurrentHashMap<>();

  private boolean firstSlideShowPending = true;

  /**
   * Starts at count 1 and is counted down at most once, on the first slide-show-ready callback.
   */
  private CountDownLatch slideShowLatch = new CountDownLatch(1);

  /**
   * White is treated as the default; only another color is copied to the texture view in
   * setVisibility.
   */
  private int backgroundColor = Color.WHITE;

  /**
   * Set by setVisibility and cleared by the next rendered frame.
   */
  private boolean redrawPending = false;

  private boolean projectLoaded = false;

  /**
   * onLoadedData marks the project loaded only when this is true.
   */
  private boolean playWhenLoaded = false;

  /**
   * Forwards every callback except slide-show-ready to each registered listener, in the map's
   * unspecified iteration order.
   */
  private PreviewEventListener eventListener = new PreviewEventListener() {

    @Override
    public void onFrameRender(PreviewPlayer player, double timestamp, long[] inputs) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onFrameRender(player, timestamp, inputs);
      }

      if (previewTextureView != null && redrawPending) {
        redrawPending = false;
      }
    }

    @Override
    public void onLoadedData(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onLoadedData(player);
      }

      // Marks the project loaded only once, and only when loading was requested to lead to
      // playback.
      if (!projectLoaded && playWhenLoaded) {
        markProjectLoaded();
      }
    }

    @Override
    public void onPlay(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onPlay(player);
      }
    }

    @Override
    public void onPause(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onPause(player);
      }
    }

    @Override
    public void onWaiting(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onWaiting(player);
      }
    }

    @Override
    public void onPlaying(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onPlaying(player);
      }
    }

    @Override
    public void onSeeking(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onSeeking(player);
      }
    }

    @Override
    public void onSeeked(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onSeeked(player);
      }
    }

    @Override
    public void onError(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onError(player);
      }
    }

    @Override
    public void onTimeUpdate(PreviewPlayer player, double currentTime) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onTimeUpdate(player, currentTime);
      }
    }

    @Override
    public void onEnd(PreviewPlayer player) {
      for (PreviewEventListener listener : listeners.values()) {
        listener.onEnd(player);
      }
    }

    @Override
    public void onSlideShowReady(PreviewPlayer player) {

      // The callback is not forwarded to listeners; it only opens the latch the first time it
      // fires.
      if (firstSlideShowPending) {
        firstSlideShowPending = false;
        // Checking the count keeps countDown from running once the latch is already open.
        if (slideShowLatch != null && slideShowLatch.getCount() > 0) {
          slideShowLatch.countDown();
        }
      }
    }
  };

  public VideoClipPlayerView(@NonNull Context context) {
    this(context, null);
  }

  public VideoClipPlayerView(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoClipPlayerView(@NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @Nullable
  public PreviewPlayer getPlayer() {
    return player;
  }

  public VideoOperateView getVideoOperateView() {
    return operateView;
  }

  private void initView(Context context) {
    removeAllViews();
    // The editor SDK helper is initialized before createPlayer constructs a PreviewPlayer.
    EditorInitHelper.init();

    // With attachToRoot true, inflate returns this layout, so the lookups below search the
    // inflated children.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_clip_video_player, this, true);
    previewTextureView = view.findViewById(R.id.editor_sdk_player);
    operateView = view.findViewById(R.id.editor_video_operate_view);

    createPlayer();

    // Keep the operate view at a 9:16 aspect ratio once its height is known.
    operateView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Removing the listener first makes the resize run on a single layout pass only. For
            // example, a measured height of 1600 gives a width of 9 * 1600 / 16 = 900.
            operateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int viewHeight = operateView.getMeasuredHeight();
            operateView.getLayoutParams().width = 9 * viewHeight / 16;
          }
        });
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    if (backgroundColor != Color.WHITE) {
      previewTextureView.setBackgroundColor(backgroundColor);
    }
    // Flagged so the next onFrameRender clears it.
    redrawPending = true;
  }

  public View getOperateView() {
    return this.operateView;
  }

  /**
   * Order matters: loop and the texture view are set first, then a saved project with track assets
   * is reapplied without a thumbnail sync, then the event listener and the perf consumer are
   * attached.
   */
  public void createPlayer() {
    player = new PreviewPlayer(getContext());

    player.setLoop(loop);
    previewTextureView.setPreviewPlayer(player);

    if (project != null) {
      player.mProject = project;
      if (!ArrayUtils.isEmpty(player.mProject.trackAssets)) {
        applyProject(false);
      }
    }

    player.setPreviewEventListener(eventListener);

    player.addPerfConsumer("preview", new PerfEntryConsumer() {
      @Override
      public void accept(PerfEntry perfEntry) {
        // The perf consumer only logs null entries; non-null entries are ignored.
        if (perfEntry == null) {
          VPLog.e("EditorSDK2", "perf entry passed to perfConsumer is null!");
        }
      }
    });
    // The player now holds the project; getVideoProject prefers player.mProject while a player
    // exists, so this field is only a fallback.
    project = new VideoEditorProject();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  /**
   * A null key is ignored, and a null listener removes whatever is registered under the key.
   */
  public void addPreviewListener(String key, PreviewEventListener listener) {
    if (key == null) {
      return;
    }
    if (listener == null) {
      listeners.remove(key);
    } else {
      listeners.put(key, listener);
    }
  }

  /**
   * Synchronized with the thumbnail block in getThumbnail, so the generator cannot be created or
   * used while it is being released. The texture view is paused and detached before the player is
   * released, and the player's project is kept for a later createPlayer.
   */
  public synchronized void releasePlayer() {
    if (player != null) {
      onPause2();
      previewTextureView.setPreviewPlayer(null);
      player.release();
      project = player.mProject;
      player = null;
    }
    if (thumbnailGenerator != null) {
      thumbnailGenerator.release();
      thumbnailGenerator = null;
    }
  }

  public void release() {
    releasePlayer();
    if (player != null) {
      player.setPreviewEventListener(null);
    }
    previewTextureView.release();
  }

  public boolean isPlayerReleased() {
    return player == null;
  }

  public boolean isPlaying() {
    return player != null && player.isPlaying();
  }

  public void play() {
    // Skips the call when the player is already playing, and does nothing without a player.
    if (player != null && !player.isPlaying()) {
      player.play();
    }
  }

  public void pause() {
    if (player != null) {
      player.pause();
    }
  }

  public Bitmap getThumbnail(double pts, int width, int height) {
    // Returns null when the computed project has no width, height or duration.
    if (getVideoWidth() == 0 || getVideoHeight() == 0 || getVideoLength() == 0) {
      return null;
    }

    // A non-positive requested size falls back to the project's computed size.
    if (width <= 0 || height <= 0) {
      width = getVideoWidth();
      height = getVideoHeight();
    }

    // Uses the same monitor as releasePlayer, for the thumbnail too. The generator is created only
    // while a player exists, and it is sized to the project's computed dimensions.
    synchronized (this) {
      // Created only while a player exists; without a player and without an existing generator,
      // the result is null.
      if (thumbnailGenerator == null) {
        if (player != null) {
          // One frame interval computed from the project fps; for example, 30 fps gives 1.0 / 30 ≈
          // 0.033 seconds.
          double epsilon = 1.0 / EditorSdk2Utils.getComputedFps(getVideoProject());
          thumbnailGenerator = new ThumbnailGenerator(KwaiApp.getAppContext(), epsilon,
              getVideoWidth(), getVideoHeight());
          syncThumbnailProject();
        }
      }
      Bitmap bitmap = null;
      if (thumbnailGenerator != null) {
        bitmap = thumbnailGenerator
            .getThumbnailAtPts(pts, width, height,
                10, 1.0);
      }
      return bitmap;
    }
  }

  public void syncThumbnailProject() {
    if (thumbnailGenerator != null) {
      // Gives the generator the current project, which is the player's project while a player
      // exists.
      thumbnailGenerator.setProject(getVideoProject());
    }
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

  public void onResume() {
    previewTextureView.onResume();
    if (player != null) {
      player.setPreviewEventListener(eventListener);
    }
  }

  public void onPause2() {
    previewTextureView.onPause();
  }

  /**
   * Returns this so calls can be chained; the value is also kept for players created later.
   */
  public VideoClipPlayerView setLoop(boolean loop) {
    this.loop = loop;
    if (player != null) {
      player.setLoop(loop);
    }
    return this;
  }

  public double getVideoLength() {
    // Duration comes from the editor SDK's computation over the current project.
    return getVideoProject() != null ? EditorSdk2Utils.getComputedDuration(getVideoProject()) : 0.00001;
  }

  public double getDisplayDuration() {
    return getVideoProject() != null ? EditorSdk2Utils.getDisplayDuration(getVideoProject()) : 0;
  }

  public double getCurrentTime() {
    return player != null ? player.getCurrentTime() : 0.0d;
  }

  public int getVideoWidth() {
    // Width and height below are the SDK's computed output size of the project, not the view size.
    return getVideoProject() != null ? EditorSdk2Utils.getComputedWidth(getVideoProject()) : 1;
  }

  public int getVideoHeight() {
    return getVideoProject() != null ? EditorSdk2Utils.getComputedHeight(getVideoProject()) : 1;
  }

  public void refreshProject() {
    // Also syncs the thumbnail generator and the cached project bytes.
    applyProject(true);
  }

  /**
   * Does nothing without a player. updateProject pushes player.mProject into the player. Any
   * exception is printed and swallowed, so callers cannot tell whether the update succeeded.
   */
  public void applyProject(boolean syncThumbnailProject) {
    if (player != null) {
      try {
        player.updateProject();
        if (syncThumbnailProject) {
          if (thumbnailGenerator != null) {
            if (getVideoProject() != null) {
              thumbnailGenerator.updateProject(getVideoProject());
            }
          }
          byte[] currentProjectBytes = MessageNano.toByteArray(getVideoProject());
          if (!Arrays.equals(currentProjectBytes, projectBytes)) {
            this.projectBytes = currentProjectBytes;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  @NonNull
  public VideoEditorProject getVideoProject() {
    // Prefers the player's live project; otherwise it lazily creates an empty project and stores
    // it in the field, so the result is never null.
    if (player != null && player.mProject != null) {
      return player.mProject;
    }
    if (project == null) {
      project = new VideoEditorProject();
    }
    return project;
  }

  public VideoClipPlayerView setVideoProject(VideoEditorProject project) {
    return setVideoProject(project, false);
  }

  /**
   * Ignored when the project is null or no player exists, so the project is not stored in that
   * case. updateMagicData chooses updateProjectAndMagicData over a plain refresh, and the listed
   * exceptions are only printed.
   */
  public VideoClipPlayerView setVideoProject(@Nullable VideoEditorProject project,
      boolean updateMagicData) {
    if (project != null && player != null) {
      player.mProject = project;
      this.project = project;
      try {
        if (updateMagicData) {
          player.updateProjectAndMagicData();
        } else {
          refreshProject();
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (EditorSdk2InternalErrorException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
    }
    return this;
  }

  public void markProjectLoaded() {
    // Stays false when there is no player or the player holds no project.
    if (player != null && player.mProject != null) {
      projectLoaded = true;
    }
  }

  public void seek(double currentTime) {
    if (player != null) {
      // Without a player the seek is dropped, not queued.
      player.seek(currentTime);
    }
  }

  // Forces the view to the configured width/height ratio unless both dimensions are exact.
  @Override
  public void onMeasure(int widthMeasureSpec,
      int heightMeasureSpec) {
    if (ratio == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      int heightSpecSize = getDefaultSize(
          getSuggestedMinimumHeight(),
          heightMeasureSpec);
      int widthSpecSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
      // Exact specs on both sides are kept as they are, even if they break the ratio.
      if (heightSpecMode == MeasureSpec.EXACTLY &&
          widthSpecMode == MeasureSpec.EXACTLY) {
        // do nothing
      } else if (heightSpecMode == MeasureSpec.EXACTLY) {
        // With ratio 0.5625 and an exact height of 1600, the width becomes (int)(900 + 0.5) = 900.
        widthSpecSize = (int) (heightSpecSize * ratio + 0.5f);
      } else if (widthSpecMode == MeasureSpec.EXACTLY) {
        // With ratio 0.5625 and an exact width of 1080, the height becomes (int)(1920 + 0.5) =
        // 1920.
        heightSpecSize = (int) (widthSpecSize / ratio + 0.5f);
      } else {
        // Neither side is exact, so the side that would overflow is shrunk. With ratio 1, width
        // 1080 and height 1920, the width does not exceed 1920, so the height becomes 1080.
        if (widthSpecSize > heightSpecSize * ratio) {
          widthSpecSize = (int) (heightSpecSize * ratio + 0.5f);
        } else {
          heightSpecSize = (int) (widthSpecSize / ratio + 0.5f);
        }
      }
      // Both corrected sizes are passed down as EXACTLY, so the children are measured against the
      // enforced ratio.
      super.onMeasure(
          MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
    }
  }
}
