/*
 * Wraps a VideoPlayer built over an inflated TextureView in a FrameLayout that sizes itself to a
 * width/height ratio, shows a poster image, and offers an optional controller with play button,
 * seek bar and time labels. Each VideoPlayer method forwards to the inner player, which
 * setCacheFile creates lazily through createPlayer. That player's events are wrapped to update the
 * poster, the play button and the accumulated play time before they reach the outer
 * PlayerEventListener. A ProgressTicker on the main looper polls the player while it plays and
 * drives the seek bar, time labels, debug text and PlayProgressListener. In this class the Handler
 * only carries delayed controller hides, so each removeCallbacksAndMessages(null) cancels a
 * pending hide.
 */
package com.velbeno.plugin.media.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.SmartScaleTypeImageView;
import com.valtalix.android.kinder.media.player.VideoPlayer;
import com.valtalix.android.kinder.utils.ProgressTicker;
import com.valtalix.android.kinder.widget.ScaleHelpView;
import com.velbeno.utility.Log;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.log.Logger2;
import com.velbeno.utility.thread.SafeRunnable;
import com.velbeno.video.proxy.ProxyListener;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * TextureView compatible VideoPlayer
 */
public class PhotoVideoPlayerView extends FrameLayout implements VideoPlayer {

    /**
     * Used by onMeasure to derive the unfixed side; e.g. ratio 2 with a fixed width of 1000 gives
     * a height of 500.
     */
    private float ratio = 1; // ratio = width / height

    TextureView textureView; // a texture view
    /**
     * Stays null until setCacheFile creates it, so most forwarding methods check it first.
     */
    VideoPlayer videoPlayer; // video player
    SmartScaleTypeImageView posterView; // showing and hiding pic of the textureView
    /**
     * Recycled and cleared by pause.
     */
    Bitmap blurBitmap;

    private ProgressBar progressBar; // progress bar of caching
    /**
     * Upper bounds applied in onMeasure; Integer.MAX_VALUE, the default and the XML fallback,
     * means no limit, and values of zero or below are ignored.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    ScaleHelpView scaleHelpView;

    ViewGroup controllerView; // player cover
    ImageView playButton; // play and pause
    SeekBar seekBar; // progress of play
    TextView currentPositionView; // time current
    TextView durationView; // total time
    TextView videoInfoView; // debug view
    ProgressTicker progressTicker; // progress ticker
    File playFile;
    String playingUrl; // playing url
    /**
     * When false, hideProgress leaves the progress bar as it is.
     */
    boolean progressEnabled = true;
    private boolean audioEnabled = true;
    private boolean needShowBlurBg;
    /**
     * Milliseconds of playback summed by markPlayStop across play spans.
     */
    private long playTime = 0;
    /**
     * Wall-clock start of the open play span, or -1 while none is open; guarded by lock together
     * with playTime.
     */
    private long playStartTime = -1;
    private final Object lock = new Object();
    VideoPlayer.PlayerEventListener playerEventListener;
    private ProxyListener customProxyListener;
    String proxyUrl;
    /**
     * Set when the inner player reports an error.
     */
    boolean hasError;
    /**
     * Set by release and cleared by setCacheFile; createPlayer releases a newly built player at
     * once while it is set.
     */
    boolean paused;
    PlayControlListener playControlListener;
    PlayProgressListener playProgressListener;
    /**
     * Set when the play button calls release and cleared by stop; while set, a seek bar drag
     * neither releases nor stops the inner player.
     */
    boolean userPaused;
    /**
     * Limits onNearEnd to one call per pass; the ticker clears it when the position moves
     * backwards, as after a loop.
     */
    boolean endNotified;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last user-chosen seek position in milliseconds, or -1; the ticker shows it instead of the
     * reported position until playback passes it by 100 ms, so the bar does not jump back before
     * the seek lands.
     */
    long seekTarget = -1;

    // whether the player has control layout
    boolean hasController = false;
    private boolean showControllerOnStart;
    /**
     * Applied to each player createPlayer builds, so a setLooping call made before the player
     * exists still takes effect.
     */
    boolean looping = true;

    /**
     * A single tap confirmed within twice this interval after a double tap is ignored by the
     * gesture listener.
     */
    static final long doubleTapTimeout = android.view.ViewConfiguration.getDoubleTapTimeout();

    public PhotoVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public PhotoVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Ties the progress ticker to window attachment, so polling stops while the view is detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (progressTicker != null) {
            progressTicker.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (progressTicker != null) {
            progressTicker.stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public String getVideoComment() {
        return "";
    }

    @Override
    public float getVideoAvgFps() {
        return videoPlayer != null ? videoPlayer.getVideoAvgFps() : 0;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    /**
     * Reads the optional XML size limits and controller flag, inflates the layout into this view,
     * caches its children, and wires the play button, seek bar, progress ticker and tap gestures;
     * both constructors call it once.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read only when both are present; otherwise the limits stay unbounded and
        // the controller is not shown on start.
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.videoplayer, defStyleAttr, 0);
            setMaxWidth(typedArray.getDimensionPixelSize(R.styleable.videoplayer_playerMaxWidth, Integer.MAX_VALUE));
            setMaxHeight(typedArray.getDimensionPixelSize(R.styleable.videoplayer_playerMaxHeight, Integer.MAX_VALUE));
            showControllerOnStart = typedArray.getBoolean(R.styleable.videoplayer_playerShowControllerOnStart, false);
            typedArray.recycle();
        }

        // 初始化视图
        LayoutInflater.from(getContext()).inflate(R.layout.custom_video_player, this, true);
        textureView = (TextureView) findViewById(R.id.texture_view);
        textureView.setScaleX(1.00001f);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Both bars use 0..10000 as their progress scale, which the seek math and the ticker below
        // depend on.
        progressBar.setMax(10000);
        posterView = (SmartScaleTypeImageView) findViewById(R.id.poster);
        scaleHelpView = (ScaleHelpView) findViewById(R.id.mask);
        controllerView = (ViewGroup) findViewById(R.id.player_controller);
        playButton = (ImageView) findViewById(R.id.player_control_btn);
        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            seekBar.setSplitTrack(false);
        }
        currentPositionView = (TextView) findViewById(R.id.player_current_position);
        durationView = (TextView) findViewById(R.id.player_duration);
        seekBar.setMax(10000);
        videoInfoView = (TextView) findViewById(R.id.video_info);
        // The debug overlay is made visible only for a debug logger, and the ticker fills it in
        // only under the same check.
        if (Logger2.defaultLogger.isDebug()) {
            videoInfoView.setVisibility(VISIBLE);
        }

        // 初始化控制层
        if (showControllerOnStart) {
            // Showing the controller on start also turns on hasController, which every later show,
            // hide and toggle checks.
            hasController = true;
            showController();
            scheduleHideController();
        }

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a player exists.
                if (videoPlayer == null) {
                    return;
                }
                // A prepared player takes the release branch, which marks the pause as the user's
                // and reports start to the PlayControlListener; otherwise stop clears userPaused
                // and resumes the ticker, isPrepared is reported, and a controller hide is
                // scheduled.
                if (videoPlayer.isPrepared()) {
                    if (hasController) {
                        showController();
                    }
                    userPaused = true;
                    release();
                    if (playControlListener != null) {
                        playControlListener.start();
                    }
                } else {
                    if (hasController) {
                        scheduleHideController();
                    }
                    userPaused = false;
                    stop();
                    if (playControlListener != null) {
                        playControlListener.isPrepared();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The ticker's own setProgress calls also land here, and fromUser filters them
                // out.
                if (fromUser && videoPlayer != null) {
                    handler.removeCallbacksAndMessages(null);
                    // Maps the 0..10000 progress to milliseconds; e.g. progress 2500 of a 60000 ms
                    // video gives 15000.
                    seekTarget = (long) ((1.0F * seekBar.getProgress() * videoPlayer.getDuration()) / 10000f);
                    videoPlayer.seekTo(seekTarget, null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling stops during the drag so the ticker cannot overwrite the thumb; the
                // inner player is released unless the user already paused it.
                progressTicker.stop();
                handler.removeCallbacksAndMessages(null);
                if (videoPlayer != null && !userPaused) {
                    videoPlayer.release();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoPlayer != null) {
                    // Seeks once more to the last target, and only after that seek completes
                    // restarts the ticker and, when not user-paused, calls stop on the inner
                    // player.
                    videoPlayer.seekTo(seekTarget, new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            progressTicker.start();
                            if (!userPaused) {
                                videoPlayer.stop();
                            }
                        }
                    });
                    scheduleHideController();
                    if (playControlListener != null) {
                        playControlListener.pause();
                    }
                }
            }
        });
        // The callback runs with the main looper, so its view updates happen on the UI thread.
        progressTicker = new ProgressTicker(Looper.getMainLooper(), 60, new SafeRunnable() {
            // Previous displayed position, used to detect a backward jump.
            long lastPosition;

            @Override
            public void execute() {
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    long currentPosition = videoPlayer.getCurrentPosition();
                    currentPositionView.setText(StringUtils.formatTime(currentPosition));
                    long duration = videoPlayer.getDuration();
                    // A zero duration leaves the bar and listeners untouched, which also keeps the
                    // divisions below from dividing by zero.
                    if (duration == 0) {
                        return;
                    }
                    // Durations under one second are shown as 1000 ms.
                    durationView.setText(StringUtils.formatTime(Math.max(duration, 1000)));
                    Log.d("PhotoVideoPlayerView", "currentPosition:" + currentPosition + " mSeekToTarget:" + seekTarget);
                    if (Logger2.defaultLogger.isDebug()) {
                        StringBuilder sb = new StringBuilder();
                        // The bitrate is divided by 1000 to give the kbps figure.
                        sb.append(String.format(Locale.US, "[%dx%d][fps: %.1f][kbps: %.2f]\n",
                                videoPlayer.getVideoWidth(), videoPlayer.getVideoHeight(),
                                videoPlayer.getVideoAvgFps(), videoPlayer.getBitrate() / 1000.0F));

                        if (!StringUtils.isEmpty((CharSequence) playingUrl)) {
                            sb.append("PlayingUrl: ").append(playingUrl).append("\n");
                        }
                        sb.append("video duration: ").append(StringUtils.formatSeconds(videoPlayer.getDuration())).append("s\n");
                        sb.append("current time: ").append(StringUtils.formatSeconds(currentPosition)).append("s\n");
                        sb.append(videoPlayer.getVideoComment());
                        videoInfoView.setText(sb.toString());
                    }
                    // Example: target 15000 with position 14950 shows 15000; once the position
                    // reaches 15100 the target drops to -1 and real positions are shown again.
                    if (seekTarget >= 0 && seekTarget + 100 > currentPosition) {
                        currentPosition = seekTarget;
                    } else {
                        seekTarget = -1;
                    }
                    // Example: position 15000 of 60000 sets progress 2500.
                    seekBar.setProgress((int) ((1.0F * currentPosition * 10000f) / videoPlayer.getDuration()));
                    if (playProgressListener != null) {
                        playProgressListener.onProgress(currentPosition);
                        // Example: duration 10000 and position 9850 leave 150 ms, under the 200 ms
                        // threshold, so onNearEnd fires once.
                        if (!endNotified && videoPlayer.getDuration() != 0 &&
                                videoPlayer.getDuration() - currentPosition < 200) {
                            playProgressListener.onNearEnd();
                            endNotified = true;
                        }
                        // A smaller position than last time means playback wrapped or was sought
                        // back, so near-end may fire again; this reset only runs while a
                        // PlayProgressListener is set.
                        if (currentPosition < lastPosition) {
                            endNotified = false;
                        }
                    }
                    lastPosition = currentPosition;
                }
            }
        });

        final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            public long mLastDoubleTapTime;

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastDoubleTapTime = SystemClock.elapsedRealtime();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Swallows a single tap that arrives shortly after a double tap, so a double tap
                // does not also toggle the controller.
                if (SystemClock.elapsedRealtime() - mLastDoubleTapTime < doubleTapTimeout * 2) {
                    return true;
                }
                toggleController();
                return true;
            }

        };
        GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener, new Handler(Looper.getMainLooper()));
        View.OnTouchListener gestureTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the touched view keep handling the event after the detector
                // has seen it.
                return false;
            }
        };
        posterView.setOnTouchListener(gestureTouchListener);
        textureView.setOnTouchListener(gestureTouchListener);
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public ImageView getPosterView() {
        return posterView;
    }

    /**
     * set the ratio to video
     *
     * @param ratio width/height
     */
    public void setRatio(float ratio) {
        // Takes effect on the next measure pass; this method does not request layout.
        this.ratio = ratio;
    }

    /**
     * Cancels any scheduled hide and fades the controller out over the given duration; does
     * nothing without a controller.
     */
    public void hideController(long duration) {
        if (hasController) {
            handler.removeCallbacksAndMessages(null);
            ScreenUtils.setVisibilityAnimated(controllerView, View.GONE, duration);
        }
    }

    /**
     * A side fixed by EXACTLY keeps its size and the other side is derived from ratio, rounded by
     * adding 0.5 before truncation. Example: width EXACTLY 1000, height AT_MOST and ratio 2 give
     * 1000x500. The result is then capped by the limits and passed on as EXACTLY specs.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int parentWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (heightSpecMode == MeasureSpec.EXACTLY && widthSpecMode == MeasureSpec.EXACTLY) {
            // the size is fixed
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            // only the height is fixed and adjust the width
            parentWidth = (int) (parentHeight * ratio + .5f);
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            // only the width is fixed and adjust the height
            parentHeight = (int) (parentWidth / ratio + .5f);
        } else {
            // neither the width nor the height are fixed and try to keep the ratio
            if (parentWidth > parentHeight * ratio) {
                // Neither side is fixed, so the side exceeding the ratio shrinks; e.g. 1000x800
                // with ratio 2: 1000 > 1600 is false, so the height becomes 500.
                parentWidth = (int) (parentHeight * ratio + .5f);
            } else {
                parentHeight = (int) (parentWidth / ratio + .5f);
            }
        }

        // adjust the size based on maxWidth/maxHeight and still keep the ratio
        if (maxHeight > 0 && maxHeight < parentHeight) {
            // The limited size replaces the current one only when it also narrows the width, so
            // the ratio holds; e.g. 1000x500 with maxHeight 400 and ratio 2 becomes 800x400.
            int w = (int) (maxHeight * ratio + .5f);
            if (w < parentWidth) {
                parentWidth = w;
                parentHeight = maxHeight;
            }
        }
        if (maxWidth > 0 && maxWidth < parentWidth) {
            // The same rule applies for maxWidth: 800x400 with maxWidth 600 becomes 600x300.
            int h = (int) (maxWidth / ratio + .5f);
            if (h < parentHeight) {
                parentWidth = maxWidth;
                parentHeight = h;
            }
        }
        // reset measure spec
        super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Delegates without a null check, so it needs a player created by setCacheFile first;
     * getVideoHeight and seekTo share this precondition.
     */
    @Override
    public int getVideoWidth() {
        return videoPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return videoPlayer.getVideoHeight();
    }

    /**
     * @param file  local cache file
     */
    @Override
    public void setCacheFile(File file) {
        // Entry point that creates the inner player on first use; paused is cleared first so
        // createPlayer does not release the new player, then the file is handed over and polling
        // starts.
        hideProgress();
        paused = false;
        this.playFile = file;
        if (videoPlayer == null) {
            createPlayer();
        }
        videoPlayer.setCacheFile(file);
        progressTicker.start();
    }

    /**
     * @param videoLocalPath file path
     * @param videoUrl url
     * @param cacheFile file
     */
    @Override
    public void setDataSource(String videoLocalPath, String videoUrl, File cacheFile) {

    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    @Override
    public boolean isPrepared() {
        return videoPlayer != null && videoPlayer.isPrepared();
    }

    @Override
    public void start() {
        // Starts the inner player if one exists, then clears playingUrl, stops polling and
        // releases any proxy URL.
        if (videoPlayer != null) {
            videoPlayer.start();
        }
        playingUrl = null;
        progressTicker.stop();
        releaseProxy();
    }

    @Override
    public void release() {
        // The flag is kept so that a player created later by createPlayer is released too.
        paused = true;
        if (videoPlayer != null) {
            Log.d("PhotoVideoPlayerView", "mVideoPlayer.pause");
            videoPlayer.release();
        }
        progressTicker.stop();
    }

    @Override
    public void stop() {
        Log.d("PhotoVideoPlayerView", "resume");
        // Clears the user pause and resumes the ticker even when no player exists.
        userPaused = false;
        if (videoPlayer != null) {
            Log.d("PhotoVideoPlayerView", "mVideoPlayer.resume");
            videoPlayer.stop();
        }
        progressTicker.resume();
    }

    @Override
    public void pause() {
        // Cancels a pending controller hide, pauses the inner player, and drops the playing URL
        // and proxy. The blur bitmap is freed and nulled so it is never recycled twice.
        handler.removeCallbacksAndMessages(null);
        Log.d("PhotoVideoPlayerView", "cancel proxy on release");
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        playingUrl = null;
        releaseProxy();
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        // Stored so that createPlayer applies it to a player made later.
        audioEnabled = enabled;
        if (videoPlayer != null) {
            videoPlayer.setAudioEnabled(audioEnabled);
        }
    }

    @Override
    public void setOnPlayerEventListener(VideoPlayer.PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    @Override
    public boolean isPlaying() {
        return videoPlayer != null && videoPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msc, MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        videoPlayer.seekTo(msc, onSeekCompleteListener);
    }

    @Override
    public void setLooping(boolean looping) {
        if (videoPlayer != null) {
            videoPlayer.setLooping(looping);
        }
        this.looping = looping;
    }

    @Override
    public void setProxyDataSource(ProxyListener listener, String videoUrl) {
        if (videoPlayer != null) {
            videoPlayer.setProxyDataSource(listener, videoUrl);
        }
    }

    @Override
    public boolean isBuffering() {
        return videoPlayer != null ? videoPlayer.isBuffering() : false;
    }

    @Override
    public String getKwaiSignature() {
        return videoPlayer != null ? videoPlayer.getKwaiSignature() : "";
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Makes the poster visible before setting its image; it stays until the inner player reports
     * prepared.
     */
    public void setPosterDrawable(Drawable drawable) {
        showPoster();
        posterView.setImageDrawable(drawable);
    }

    public long getPlayTime() {
        return playTime;
    }

    public File getPlayFile() {
        return playFile;
    }

    void createPlayer() {
        // Builds the player over the TextureView, then replays settings made before it existed: a
        // pending release, audio and looping.
        videoPlayer = new PhotoVideoPlayer(textureView);
        if (paused) {
            videoPlayer.release();
        }
        videoPlayer.setAudioEnabled(audioEnabled);
        videoPlayer.setOnPlayerEventListener(new VideoPlayer.PlayerEventListener() {
            @Override
            public boolean onError(VideoPlayer mp, Throwable e, Object... param) {
                // Closes the play-time span before reporting; false is returned whatever the outer
                // listener returns.
                markPlayStop();
                hasError = true;
                if (playerEventListener != null) {
                    playerEventListener.onError(mp, e, param);
                }
                return false;
            }

            @Override
            public void onPrepared(VideoPlayer mp) {
                Log.d("PhotoVideoPlayerView", "onPlayerStarted");

                // The event and the play-button selection happen on every onPrepared callback;
                // hiding the poster, starting play time and forwarding also need mp.isPrepared().
                EventBus.getDefault().post(new PlayStartedEvent());

                playButton.setSelected(true);
                if (mp.isPrepared()) {
                    Log.d("PhotoVideoPlayerView", "onPlayerStarted");
                    hidePoster();
                    markPlayStart();
                    if (playerEventListener != null) {
                        playerEventListener.onPrepared(mp);
                    }
                }
            }

            @Override
            public void onCompletion() {
                Log.d("PhotoVideoPlayerView", "onPlayerStopped");
                playButton.setSelected(false);
                // Completion ends the open play-time span.
                markPlayStop();
                if (playerEventListener != null) {
                    playerEventListener.onCompletion();
                }
            }

            @Override
            public void onSeekComplete(VideoPlayer mp) {
                if (playerEventListener != null) {
                    playerEventListener.onSeekComplete(mp);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoPlayer mp) {
                if (playerEventListener != null) {
                    playerEventListener.onVideoSizeChanged(mp);
                }
            }

            @Override
            public void onBufferingUpdate(VideoPlayer mp) {
                if (playerEventListener != null) {
                    playerEventListener.onBufferingUpdate(mp);
                }
                // A buffering update within 200 ms of the end also counts as near-end while
                // endNotified is false.
                if (!endNotified && playProgressListener != null && mp.getDuration() != 0
                        && mp.getDuration() - mp.getCurrentPosition() < 200) {
                    playProgressListener.onNearEnd();
                    endNotified = true;
                }
            }
        });
        videoPlayer.setLooping(looping);
    }

    /**
     * Releases the proxy URL on the app's proxy server when one is set, and clears the field
     * either way.
     */
    private void releaseProxy() {
        if (!StringUtils.isEmpty((CharSequence) proxyUrl)) {
            KwaiApp.getProxyServer().release(proxyUrl);
        }
        proxyUrl = null;
    }

    /**
     * Opens a span only when none is open, so repeated prepared callbacks keep the earliest start.
     */
    void markPlayStart() {
        synchronized (lock) {
            if (playStartTime <= 0) {
                playStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Adds the open span to playTime and closes it; e.g. a start at 1000 and a stop at 4500 add
     * 3500 ms. With no span open, it only resets the marker.
     */
    void markPlayStop() {
        synchronized (lock) {
            if (playStartTime > 0) {
                playTime += System.currentTimeMillis() - playStartTime;
            }
            playStartTime = -1;
        }
    }

    /**
     * Visibility is changed only when it differs, which skips redundant updates.
     */
    void hidePoster() {
        if (posterView.getVisibility() != View.INVISIBLE) {
            posterView.setVisibility(View.INVISIBLE);
        }
    }

    private void showPoster() {
        if (posterView.getVisibility() != View.VISIBLE) {
            posterView.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressEnable(boolean enabled) {
        this.progressEnabled = enabled;
    }

    /**
     * Cancels scheduled hides and any running fade so the controller stays visible, and hides the
     * progress bar beneath it.
     */
    public void showController() {
        handler.removeCallbacksAndMessages(null);
        controllerView.clearAnimation();
        controllerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    void hideProgress() {
        if (progressEnabled) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setCustomProxyListener(ProxyListener customProxyListener) {
        this.customProxyListener = customProxyListener;
    }

    public void setOnPlayProgressListener(PlayProgressListener playProgressListener) {
        this.playProgressListener = playProgressListener;
    }

    /**
     * Hides at once when the controller is visible, otherwise shows it and schedules a hide;
     * ignored without a controller.
     */
    public void toggleController() {
        if (hasController) {
            if (controllerView.getVisibility() == View.VISIBLE) {
                hideController(0);
            } else {
                showController();
                scheduleHideController();
            }
        }
    }

    /**
     * Posts a hide with a 1000 ms fade after 3000 ms; earlier pending posts are not removed here.
     */
    public void scheduleHideController() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideController(1000);
            }
        }, 3000);
    }

    /**
     * Only the true case changes the poster scale; passing false leaves any earlier FIT_CENTER in
     * place.
     */
    public void setNeedShowBlurBg(boolean needShowBlurBg) {
        this.needShowBlurBg = needShowBlurBg;
        if (this.needShowBlurBg) {
            this.posterView.setSmartScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    public void setScaleCoverEnable(boolean scaleCoverEnable) {
        scaleHelpView.setScaleEnabled(scaleCoverEnable);
    }

    public void setPlayControlListener(PlayControlListener playControlListener) {
        this.playControlListener = playControlListener;
    }

    /**
     * Gets play-button and seek-bar actions, named as they are called: start after the button
     * releases a prepared player, isPrepared after it stops an unprepared one, and pause when a
     * seek drag ends.
     */
    public interface PlayControlListener {
        void isPrepared();
        void start();
        void pause();
    }

    /**
     * Gets positions from the ticker while playing, and onNearEnd once per pass within 200 ms of
     * the end, from either the ticker or a buffering update.
     */
    public interface PlayProgressListener {
        void onProgress(long currentPosition);

        void onNearEnd();

    }

    /**
     * Posted on the default EventBus each time the inner player reports prepared.
     */
    public static class PlayStartedEvent {

    }

}
