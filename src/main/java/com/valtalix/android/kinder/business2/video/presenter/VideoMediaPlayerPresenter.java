/*
 * Drives one video item: it ties a VideoPlayer to a TextureView, poster, progress bars and play
 * button, and starts or pauses playback from shared event streams. onBind subscribes to the player
 * model, behavior and play events, sizes the views to fit the screen, installs surface, buffering
 * and click listeners, and then prepares the player. Playback resumes only while the presenter is
 * active (switched by visibilityListener through playerListeners), not manually paused, prepared,
 * and allowed on the current network. onUnbind undoes the subscriptions and listeners that onBind
 * added.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business2.video.PlaybackCallback;
import com.valtalix.android.kinder.business2.video.VideoPlayer;
import com.valtalix.android.kinder.business2.video.event.BehaviorEvent;
import com.valtalix.android.kinder.business2.video.event.PlayEvent;
import com.valtalix.android.kinder.business2.video.event.PlayStateEvent;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.media.player.MediaPlayerSettings;
import com.valtalix.android.kinder.model.ResolvedHost;
import com.valtalix.android.kinder.utils.AppStateManager;
import com.valtalix.android.kinder.utils.DisposableUtils;
import com.valtalix.android.kinder.utils.EventBusHolder;
import com.valtalix.android.kinder.utils.RepeatingTask;
import com.velbeno.utility.Log;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.utils.NetworkUtils;
import com.velbeno.video.proxy.ProxyRequest;
import com.velbeno.video.proxy.tools.CacheListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.Set;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoMediaPlayerPresenter extends Presenter {

    @BindView(R.id.video_loading)
    View mVideoLoading;

    @BindView(R.id.poster)
    KwaiImageView mPosterView;

    @BindView(R.id.texture_view)
    TextureView mTextureView;

    @BindView(R.id.texture_view_frame)
    RelativeLayout mTextureFrame;

    @BindView(R.id.texture_view_framelayout)
    FrameLayout mTextureFrameLayout;

    @BindView(R.id.normal_play_progress)
    ProgressBar mNormalProgressBar;

    @BindView(R.id.play_loading_progress)
    ProgressBar mPlayLoadingProgressView;

    @BindView(R.id.play_control)
    ImageView mPlayControl;

    @BindView(R.id.iv_m_avatar)
    KwaiImageView ivAvatar;

    @BindView(R.id.tv_m_name)
    TextView tvName;

    @BindView(R.id.tv_m_content)
    TextView tvContent;

    // Whether this presenter is the active one
    private boolean firstAttach = true;
    /**
     * Set to true by visibilityListener.onStop and to false by onStart; while it is false,
     * resumePlayback does nothing.
     */
    private boolean active = false;

    // Indicate if the play behavior is triggered manually
    private boolean manualPaused = false;

    // The flag whether we should show poster before the first frame appears
    private boolean posterPending = false;

    /**
     * onBind disposes each subscription before replacing it, so binding again never leaves a
     * second subscriber. onUnbind disposes all three.
     */
    private Disposable videoDisposable;
    private Disposable behaviorDisposable;
    private Disposable playEventDisposable;


    // share data
    long seekPosition;
    /**
     * onBind and updatePoster read the avatar, name, content, cover URL and size from this without
     * a check, so it must be set before binding.
     */
    VideoInfo videoInfo;

    @Override
    protected void onBind() {
        // Resetting firstPlay means the next activation after this bind requests a
        // VALID_FIRST_FRAME event again.
        firstPlay = true;
        manualPaused = false;
        mVideoLoading.setVisibility(View.GONE);
        if (videoDisposable != null) {
            videoDisposable.dispose();
            videoDisposable = null;
        }
        // Every value emitted by the player's modelSubject goes through onVideoUpdated, which
        // re-attaches the surface and prepares again.
        videoDisposable = DisposableUtils.renew(videoDisposable, v -> playerHolder
                .modelSubject
                .subscribe(resolvedHost -> {
                    onVideoUpdated(resolvedHost);
                }));

        // Adding visibilityListener to the shared set is the only route in the shown code that
        // switches active. onUnbind removes the listener.
        playerListeners.add(visibilityListener);


        if (behaviorSubject != null) {
            if (behaviorDisposable != null) {
                behaviorDisposable.dispose();
                behaviorDisposable = null;
            }
            // Only CONFIGURATION_CHANGED is handled here, by resizing the views; other behavior
            // events are ignored.
            behaviorDisposable = behaviorSubject.subscribe(behaviorEvent -> {
                switch (behaviorEvent) {
                    case CONFIGURATION_CHANGED: {
                        updateLayoutSize();
                        break;
                    }
                }
            });
        }

        if (playEventSubject != null) {
            if (playEventDisposable != null) {
                playEventDisposable.dispose();
                playEventDisposable = null;
            }
            playEventDisposable = playEventSubject.subscribe(playEvent -> {
                switch (playEvent) {
                    case MANUAL_PAUSE_CHANGED: {
                        // The tag carries the new pause flag. Playback resumes only when the flag
                        // is off and the item is active; in every other case it pauses, which also
                        // refreshes the button icon.
                        manualPaused = (boolean) (playEvent.getTag());
                        if (!manualPaused && active) {
                            resumePlayback();
                        } else {
                            pausePlayback();
                        }
                        break;
                    }
                    case NETWORK_MOBILE_PLAY: {
                        // Mobile-network play and pause events only affect the active presenter,
                        // so items that are off screen stay as they are.
                        if (active) {
                            resumePlayback();
                        }
                        break;
                    }
                    case NETWORK_MOBILE_PAUSE: {
                        if (active) {
                            pausePlayback();
                        }
                        break;
                    }
                }
            });
        }
        // When the view already has a surface, it is detached and added again with wrap-content
        // size, and its Y rotation is reset to 0.
        if(mTextureView != null && mTextureView.isAvailable()){
            mTextureFrameLayout.removeView(mTextureView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextureFrameLayout.addView(mTextureView, params);
            mTextureView.setRotationY(0f);
        }

        // updatePoster uses playerHolder.player without a null check, so a player must be present
        // by this point.
        initProgressTimer();
        updateLayoutSize();
        updatePoster();

        if (mTextureView != null) {
            // HACK : force texturelayer to be rendered
            mTextureView.setScaleX(1.00001f);
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The player gets a new Surface for the texture and refreshes it;
                    // surfaceAvailable then lets the frame callback below hide the poster.
                    playerHolder.player.setSurface(new Surface(surface));
                    playerHolder.player.refreshSurface();
                    surfaceAvailable = true;
                    Log.d("VideoMediaPlayerPresenter", "onSurfaceTextureAvailable surface=" + surface + " width=" + width + " height=" + height);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    surfaceAvailable = false;
                    Log.d("VideoMediaPlayerPresenter", "onSurfaceTextureDestroyed surface=" + surface);
                    // Returning true tells TextureView to release the SurfaceTexture itself after
                    // this callback.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    // The poster is hidden on the first frame at which all these conditions hold;
                    // clearing posterPending keeps this from running again until updatePoster sets
                    // it.
                    if (posterPending && surfaceAvailable
                            && playerHolder != null && playerHolder.player != null
                            && playerHolder.player.isVideoRenderingStarted()
                            && isNetworkAllowed()) {
                        posterPending = false;
                        mPosterView.setVisibility(View.GONE);
                    }

                    // pendingFirstFrame is set on the first activation and cleared by
                    // pausePlayback, so VALID_FIRST_FRAME is sent only if a frame arrives before
                    // any pause.
                    if (pendingFirstFrame) {
                        pendingFirstFrame = false;
                        if (playStateSubject != null) {
                            playStateSubject.onNext(PlayStateEvent.VALID_FIRST_FRAME);
                        }
                    }
                }
            });
        }

        if (playerHolder != null) {
            // When buffering starts, PAUSE and then BUFFERING_START are sent and the loading view
            // is shown; when it ends, PLAY and then BUFFERING_END are sent and the view is hidden.
            // Nothing happens once the activity is finishing.
            infoListener = (mp, what, extra) -> {
                if (!getActivity().isFinishing()) {
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        if (playStateSubject != null) {
                            playStateSubject.onNext(PlayStateEvent.PAUSE);
                            playStateSubject.onNext(PlayStateEvent.BUFFERING_START);
                        }
                        mVideoLoading.setVisibility(View.VISIBLE);
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        if (playStateSubject != null) {
                            playStateSubject.onNext(PlayStateEvent.PLAY);
                            playStateSubject.onNext(PlayStateEvent.BUFFERING_END);
                        }
                        mVideoLoading.setVisibility(View.GONE);
                    }
                }
                return false;
            };
            // The listener instance is kept in infoListener so that onUnbind can remove exactly
            // this one.
            playerHolder.addInfoListener(infoListener);
        }

        if (mPlayControl != null) {
            mPlayControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only flips the flag and publishes it. The real pause or resume
                    // happens in the playEventSubject subscriber above, so without a subject only
                    // the flag changes.
                    manualPaused = !manualPaused;
                    if (playEventSubject != null) {
                        playEventSubject.onNext(PlayEvent.MANUAL_PAUSE_CHANGED.setTag(manualPaused));
                    }
                }
            });
        }

        ivAvatar.bindUrl(videoInfo.videoAvatar);
        tvName.setText(videoInfo.videoName);
        tvContent.setText(videoInfo.videoContent);

        // Preparing comes last, after the surface, info and click listeners are in place and the
        // views are sized.
        prepareMediaPlayer();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        mVideoLoading.setVisibility(View.GONE);
        DisposableUtils.dispose(videoDisposable);
        DisposableUtils.dispose(behaviorDisposable);
        DisposableUtils.dispose(playEventDisposable);
        if (playerListeners != null) {
            playerListeners.remove(visibilityListener);
        }
        if (progressTimer != null) {
            progressTimer.stop();
        }
        // The cache listener is removed from the player when player caching is enabled, and from
        // the application's proxy server otherwise.
        if (MediaPlayerSettings.isPlayerCacheEnabled()) {
            playerHolder.player.removeCacheListener(cacheListener);
        } else {
            KwaiApp.getProxyServer().removeCacheListener(cacheListener);
        }
        if (playerHolder != null && infoListener != null) {
            playerHolder.removeInfoListener(infoListener);
            infoListener = null;
        }

        if (playerHolder != null) {
            playerHolder.removePreparedListener(preparedListener);
        }
        // Undoes the event-bus registration made in resumePlayback.
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * Null hosts are ignored. The texture's current surface is handed over if it has one, and
     * preparing happens only when a texture view is bound.
     */
    private void onVideoUpdated(ResolvedHost resolvedHost) {
        if (resolvedHost != null) {
            initCacheListener();
            if (mTextureView != null) {
                SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
                if (surfaceTexture != null) {
                    playerHolder.player.setSurface(new Surface(surfaceTexture));
                }
                prepareMediaPlayer();
            }
        }
    }

    /**
     * After prepare(true), preparedListener is attached only if the player is still not prepared;
     * its onPrepared then chooses between play and pause and seeks. Any Throwable is printed and
     * swallowed, so a failed prepare leaves the item unprepared without an error reaching the
     * caller.
     */
    public void prepareMediaPlayer() {
        try {
            if (playerHolder != null && playerHolder.player != null) {
                playerHolder.player.prepare(true);
                if (!playerHolder.player.isPrepared()) {
                    playerHolder.setPreparedListener(preparedListener);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Actual playback needs, in addition, a prepared player and an allowed network. Each resume
     * registers a callback on the event bus that pauses when mobile play becomes disallowed. The
     * button shows the stop icon even when only the first two conditions hold.
     */
    public void resumePlayback() {
        if (!manualPaused && active) {
            if (playerHolder != null && playerHolder.player != null && playerHolder.player.isPrepared()) {
                Log.info("jdoe", "mPlayer.resume -- " + hashCode());
                if (isNetworkAllowed()) {
                    EventBusHolder.getInstance().register(this, mobileAllowed -> {
                        if (!mobileAllowed) {
                            pausePlayback();
                        }
                    });
                    playerHolder.player.resume();
                    if (playStateSubject != null) {
                        playStateSubject.onNext(PlayStateEvent.PLAY);
                    }
                    if (progressTimer != null) {
                        progressTimer.start();
                    }
                }
            }
            if (mPlayControl != null) {
                mPlayControl.setImageResource(R.drawable.feed_video_icon_stop);
            }
        }
    }

    /**
     * pendingFirstFrame is cleared on every call. The player is paused, PAUSE is sent, the timer
     * stops and the bus registration is dropped only when the player is prepared. The icon then
     * reflects manualPaused: play when paused by hand, stop otherwise.
     */
    public void pausePlayback() {
        pendingFirstFrame = false;
        if (playerHolder != null && playerHolder.player != null && playerHolder.player.isPrepared()) {
            Log.info("jdoe", "mPlayer.pause -- " + hashCode());
            playerHolder.player.pause();
            if (playStateSubject != null) {
                playStateSubject.onNext(PlayStateEvent.PAUSE);
            }
            if (progressTimer != null) {
                progressTimer.stop();
            }

            EventBusHolder.getInstance().unregister(this);
        }

        if (manualPaused) {
            if (mPlayControl != null) {
                mPlayControl.setImageResource(R.drawable.feed_video_icon_play);
            }
        } else {
            if (mPlayControl != null) {
                mPlayControl.setImageResource(R.drawable.feed_video_icon_stop);
            }
        }
    }

    /**
     * Progress is measured on a 0 to 10000 scale. For example, at position 15000 of a 60000
     * duration the bar shows 15000*10000/60000 = 2500, a quarter. A zero duration skips the update
     * and so avoids dividing by zero.
     */
    private void initProgressTimer() {
        if (playerHolder != null && playerHolder.player != null) {
            if (mNormalProgressBar != null) {
                mNormalProgressBar.setMax(10000);
            }
            progressTimer = new RepeatingTask(60, new Runnable() {
                long lastPosition;

                @Override
                public void run() {
                    long position = playerHolder.player.getCurrentPosition();
                    long duration = playerHolder.player.getDuration();
                    if (duration != 0) {
                        mNormalProgressBar.setProgress((int) (position * 1.0f * 10000 / duration));
                        lastPosition = position;
                    }
                }
            });

            initCacheListener();
        }
    }

    /**
     * The listener is created only once per presenter instance. Buffered bytes use the same 0 to
     * 10000 scale: 3,000,000 of 12,000,000 gives 2500. With totalSize 0, the float division yields
     * 0 when cacheSize is also 0, and Integer.MAX_VALUE otherwise.
     */
    private void initCacheListener() {
        if (playerHolder != null && cacheListener == null) {
            cacheListener = new CacheListener() {
                @Override
                public void onCacheProgress(long cacheSize, long totalSize, ProxyRequest proxyRequest) {
                    int position = (int) (10000 * cacheSize * 1.0f / totalSize);
                    // The callback's result is posted to the UI thread, so the progress bar is
                    // only changed there.
                    MainThreadUtils.runOnUiThread(() -> mNormalProgressBar.setSecondaryProgress(position));
                }
            };
        }
    }

    /**
     * If the player is already prepared on an allowed network, the poster is hidden at once.
     * Otherwise it shows the placeholder and the cover URL, and posterPending lets the frame
     * callback hide it once rendering starts.
     */
    private void updatePoster() {
        if (playerHolder.player.isPrepared()
                && isNetworkAllowed()) {
            if (mPosterView != null) {
                mPosterView.setVisibility(View.GONE);
            }
        } else {
            posterPending = true;
            if (mPosterView != null) {
                mPosterView.setVisibility(View.VISIBLE);
                mPosterView.setPlaceHolderImage(R.drawable.placeholder);
                mPosterView.bindUrl(videoInfo.getCoverImgUrl());
            }
        }
    }

    /**
     * Returns true off mobile networks; on a mobile network, it returns true only when the app
     * state allows mobile playback.
     */
    public static boolean isNetworkAllowed() {
        return !NetworkUtils.isMobileNetwork(KwaiApp.getAppContext()) || AppStateManager.getInstance().isMobilePlayAllowed();
    }

    /**
     * The ratios are compared exactly by cross-multiplying. With a 1080x1920
     * screen and a 1080x2400 video, the height is fitted: 1920 tall and 1920*1080/2400 =
     * 864 wide. If any dimension is zero, the view fills the screen.
     */
    private void updateLayoutSize() {
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();
        final int videoWidth = videoInfo.width;
        final int videoHeight = videoInfo.height;
        int playerWidth;
        int playerHeight;
        if (screenWidth == 0 || screenHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            playerWidth = screenWidth;
            playerHeight = screenHeight;
        } else if((long) screenHeight * videoWidth < (long) videoHeight * screenWidth) {
            playerHeight = screenHeight;
            playerWidth = (int) ((float) playerHeight * videoWidth / videoHeight);
        } else {
            playerWidth = screenWidth;
            playerHeight = (int) ((float) playerWidth * videoHeight / videoWidth);
        }
        this.playerWidth = playerWidth;
        this.playerHeight = playerHeight;
        if (mPosterView != null) {
            // The all-zero fallback can produce a height of 0, so the aspect ratio is set only
            // when that cannot cause division by zero.
            if (playerHeight != 0) {
                mPosterView.setAspectRatio(playerWidth / (float) playerHeight);
            }
            mPosterView.getLayoutParams().width = playerWidth;
            mPosterView.getLayoutParams().height = playerHeight;
        }

        if (mTextureView != null) {
            mTextureView.getLayoutParams().width = playerWidth;
            mTextureView.getLayoutParams().height = playerHeight;
        }

        if (mTextureFrameLayout != null) {
            mTextureFrameLayout.getLayoutParams().width = playerWidth;
            mTextureFrameLayout.getLayoutParams().height = playerHeight;
        }
    }

    private IMediaPlayer.OnInfoListener infoListener;

    RepeatingTask progressTimer;

    /**
     * Seeks only when the player is prepared and 0 < seekPosition < duration; preparedListener
     * calls this after choosing between play and pause.
     */
    private void seekToLastPosition() {
        if (playerHolder != null
                && playerHolder.player != null
                && playerHolder.player.isPrepared()
                && seekPosition > 0
                && seekPosition < playerHolder.player.getDuration()) {
            playerHolder.player.seekTo(seekPosition);
        }
    }

    private boolean pendingFirstFrame = false;

    private boolean firstPlay = true;

    /**
     * onStart makes the item inactive and pauses it; onStop makes it active, marks the first
     * activation for a VALID_FIRST_FRAME event and resumes it. Each method checks active first, so
     * a repeated call does nothing. An unprepared player is handled later by preparedListener.
     */
    private PlaybackCallback visibilityListener = new PlaybackCallback() {
        @Override
        public void onStart() {
            if (active) {
                active = false;
                if (playerHolder.player.isPrepared()) {
                    pausePlayback();
                }
            }
        }

        @Override
        public void onStop() {
            if (!active) {
                active = true;
                if (firstPlay) {
                    pendingFirstFrame = true;
                    firstPlay = false;
                }
                if (playerHolder.player.isPrepared()) {
                    resumePlayback();
                }
            }
        }
    };

    /**
     * When preparing finishes, playback resumes only if the item is active and not paused by hand;
     * otherwise it pauses. The seek to the stored position follows in either case.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (active && !manualPaused) {
                resumePlayback();
            } else {
                pausePlayback();
            }
            seekToLastPosition();
        }
    };

    /**
     * These fields are read throughout but never set in this class, so they must be assigned
     * before onBind. playerHolder and playerListeners are used there without a check.
     */
    VideoPlayer playerHolder;
    PublishSubject<BehaviorEvent> behaviorSubject;
    PublishSubject<PlayEvent> playEventSubject;
    public PublishSubject<PlayStateEvent> playStateSubject;
    Set<PlaybackCallback> playerListeners;

    private CacheListener cacheListener;

    /**
     * Set by the texture callbacks; the poster is hidden only while a surface exists.
     */
    private boolean surfaceAvailable;

    private int playerWidth;
    private int playerHeight;
}
