/*
 * Shows a video card: a TextureView for playback beneath a poster image, sized by a
 * width-to-height ratio with optional max limits. Playback goes to a PhotoVideoPlayer created on
 * first use; looping, audio and pause state set before it exists are kept in fields that
 * initPlayer copies onto it. playUrl plays the cached file when one exists for the cache key, and
 * otherwise gets a proxy URL from the app proxy server, which stop and release hand back. Player
 * events are passed on to an outside listener, hide the poster once prepared, and drive a play
 * timer and load-time figures (coverUsed, videoUsed).
 */
package com.velbeno.plugin.media.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.image.ImageInfo;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.SmartScaleTypeImageView;
import com.valtalix.android.kinder.media.player.MediaPlayerConfigs;
import com.valtalix.android.kinder.media.player.VideoPlayer;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.RoundCornerHelper;
import com.velbeno.utility.StringUtils;
import com.velbeno.video.proxy.ProxyListener;
import com.velbeno.video.proxy.ProxyReceipt;
import com.velbeno.video.proxy.tools.ProxyListenerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class CardVideoPlayerView extends FrameLayout implements VideoPlayer {
    /**
     * Width divided by height, used by onMeasure to derive the free side; 1 gives a square.
     */
    private float ratio = 1;
    /**
     * Upper limits in pixels applied after the ratio in onMeasure; a value of zero or less turns
     * the limit off, since both checks require > 0.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private boolean audioEnabled = false;
    private long playTime = 0;
    // 最后的播放开始时间
    private long playStartTime = -1;
    private ProxyListener proxyListener;
    private boolean needShowBlurBg;
    /**
     * Milliseconds from starting a poster load to its final image; 0 while loading or for resource
     * posters, -1 after a failed load.
     */
    private int coverUsed;
    /**
     * Milliseconds from playUrl or setCacheFile to the player's onPrepared callback.
     */
    private int videoUsed;

    TextureView textureView;

    SmartScaleTypeImageView posterView;
    String cacheKey;
    String proxyUrl;

    VideoPlayer player;
    // 用户播放的文件
    File playFile;
    // 播放的地址
    String playingUrl;

    PlayerEventListener playerEventListener;

    /**
     * Guards playStartTime and playTime so the timer methods see a consistent pair.
     */
    private final Object lock = new Object();

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept here so initPlayer can apply a value set before the player existed.
     */
    boolean looping = true;

    boolean hasError;
    long lastEventTime = -1;
    boolean paused;
    boolean resumed;

    private float cornerRadius;

    public CardVideoPlayerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CardVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CardVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public String getVideoComment() {
        return "";
    }

    @Override
    public float getVideoAvgFps() {
        return player != null ? player.getVideoAvgFps() : 0;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Attributes are read only when inflated from XML. Views built in code keep no corner
        // radius and no max limits unless the setters are called.
        if (context != null && attrs != null) {

            TypedArray a = context.obtainStyledAttributes(
                    attrs, AppStyleables.Styleable.videoplayer, defStyleAttr, 0);

            // 最大宽度
            setMaxWidth(a.getDimensionPixelSize(R.styleable.videoplayer_playerMaxWidth, Integer.MAX_VALUE));
            // 最大高度
            setMaxHeight(a.getDimensionPixelSize(R.styleable.videoplayer_playerMaxHeight, Integer.MAX_VALUE));
            // 圆角半径
            cornerRadius = a.getDimensionPixelSize(R.styleable.videoplayer_playerCornerRadius, 0);
            a.recycle();
        }

        // Must come before the findViewById calls below, which look up children of this inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.k_card_video_player, this, true);

        textureView = (TextureView) findViewById(R.id.texture_view);
        // 设置圆角
        if (cornerRadius > 0) {
            // Rounds the video surface itself; the poster gets matching corners through its drawee
            // hierarchy below.
            RoundCornerHelper.setCornerRadius(textureView, cornerRadius);
        }

        // 略大于 1.0 的缩放值
        textureView.setScaleX(1.00001f);


        posterView = (SmartScaleTypeImageView) findViewById(R.id.poster);

        // Replacing the hierarchy with one that only sets rounding params; with no radius the
        // layout's own hierarchy stays in place.
        if (cornerRadius > 0) {
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius))
                    .build();
            posterView.setHierarchy(hierarchy);
        }
    }

    /**
     * Sets one axis only, so scaling both axes takes two calls; it overrides the initial 1.00001
     * scale set in init.
     */
    public void setTextureScale(float factor, boolean scaleX) {
        LogManager.logInfo(TAG, "setTextureScale->" + factor + "," + scaleX);
        if (scaleX) {
            textureView.setScaleX(factor);
        } else {
            textureView.setScaleY(factor);
        }
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public ImageView getPosterView() {
        return posterView;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getCoverUsed() {
        return coverUsed;
    }

    public int getVideoUsed() {
        return videoUsed;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Any side not fixed by the parent is derived from the other through ratio. Example with
        // ratio 1.5, width EXACTLY 300 and height AT_MOST 400: h = (int)(300 / 1.5 + 0.5) = 200.
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        if (measureHeightMode != MeasureSpec.EXACTLY || measureWidthMode != MeasureSpec.EXACTLY) {

            if (measureHeightMode == MeasureSpec.EXACTLY) {
                w = (int) (h * ratio + 0.5f);
            } else if (measureWidthMode == MeasureSpec.EXACTLY) {
                h = (int) (w / ratio + 0.5f);
            } else {
                // 两边都不确定时按 ratio 取较小的尺寸
                if (w > ratio * h) {
                    w = (int) (h * ratio + 0.5f);
                } else {
                    h = (int) (w / ratio + 0.5f);
                }
            }
        }

        // 裁剪max
        if (maxHeight > 0 && maxHeight < h) {

            int nw = (int) (maxHeight * ratio + 0.5f);

            if (nw < w) {
                w = nw;
                h = maxHeight;
            }
        }

        if (maxWidth > 0 && maxWidth < w) {

            int nh = (int) (maxWidth / ratio + 0.5f);

            if (nh < h) {
                w = maxWidth;
                h = nh;
            }
        }

        // Both sides are passed as EXACTLY, so the children are laid out at exactly the computed
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * Resets the load metrics and pause flag, then creates the player on first use before handing
     * it the file.
     */
    @Override
    public void setCacheFile(File file) {
        LogManager.logDebug(TAG, "play local file->" + file);
        videoUsed = 0;
        videoStartTime = System.currentTimeMillis();
        paused = false;
        playFile = file;
        if (player == null) {
            initPlayer();
        }

        player.setCacheFile(file);
    }

    @Override
    public void setDataSource(String url, String hwSignature, File cacheFile) {

    }

    private long videoStartTime;

    /**
     * Plays from the local cache file when one exists for the cache key; otherwise streams through
     * the proxy server. A proxy URL is requested only while proxyUrl is empty, so repeated calls
     * reuse it until stop or release clears it. Errors are reported to ExceptionHandler rather
     * than thrown.
     */
    public void playUrl(String url, String signature, String cacheKey) {
        LogManager.logInfo(TAG, "play url->" + url);
        videoUsed = 0;
        videoStartTime = System.currentTimeMillis();
        paused = false;
        this.cacheKey = cacheKey;
        playingUrl = url;

        if (!StringUtils.isEmpty((CharSequence) this.cacheKey)) {

            // Assigned even when the file does not exist yet, so the player below still receives
            // it as its cache file.
            this.playFile = KwaiApp.getProxyServer().getCacheFile(cacheKey);

            if (playFile.exists()) {
                setCacheFile(playFile);
                return;
            }
        }

        if (player == null) {
            initPlayer();
        }

        try {
            if (StringUtils.isEmpty((CharSequence) proxyUrl)) {
                // 获取代理地址

                proxyUrl = KwaiApp.getProxyServer().getProxyUrl(url, cacheKey);

                // The custom listener from setCustomProxyListener goes to the player when
                // MediaPlayerConfigs is enabled and to the proxy server otherwise; the empty
                // adapter below is attached the same way.
                if (proxyListener != null) {
                    if (MediaPlayerConfigs.isEnabled()) {
                        setProxyDataSource(proxyListener, proxyUrl);
                    } else {
                        KwaiApp.getProxyServer().registerListener(proxyListener, proxyUrl);
                    }
                }

                ProxyListenerAdapter listener = new ProxyListenerAdapter() {

                    @Override
                    public void onProgress(long downloadSize, long totalSize, ProxyReceipt receipt) {
                    }

                    @Override
                    public void onDone(ProxyReceipt receipt) {
                    }
                };

                if (MediaPlayerConfigs.isEnabled()) {
                    setProxyDataSource(listener, proxyUrl);
                } else {
                    KwaiApp.getProxyServer().registerListener(listener, proxyUrl);
                }
            }

            // When the player reports buffering, the direct URL is passed instead of the proxy
            // URL.
            player.setDataSource(isBuffering() ? playingUrl : proxyUrl, signature, playFile);
        } catch (Throwable e) {
            e.printStackTrace();
            ExceptionHandler.handle(e);
        }
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    @Override
    public boolean isPrepared() {
        return player != null && player.isPrepared();
    }

    @Override
    public void stop() {

        LogManager.logInfo(TAG, "stop");
        if (player != null) {
            player.stop();
        }

        // Clearing the URL and releasing the proxy URL means the next playUrl asks the proxy
        // server for a fresh one.
        playingUrl = null;

        releaseProxyUrl();
    }

    /**
     * Also brings the poster back so the card shows its cover after stopping.
     */
    public void reset() {
        stop();
        showPoster();
    }

    @Override
    public void pause() {

        LogManager.logInfo(TAG, "pause");
        // Recorded before the player check so a player created later by initPlayer starts out
        // paused.
        paused = true;
        if (player != null) {
            LogManager.logInfo(TAG, "mVideoPlayer.pause");
            player.pause();
        }
    }

    @Override
    public void start() {
        resume();
    }

    public void resume() {

        LogManager.logInfo(TAG, "resume");
        resumed = false;
        if (player != null) {
            LogManager.logInfo(TAG, "mVideoPlayer.resume");
            player.start();
        }
    }

    @Override
    public void release() {
        LogManager.logDebug(TAG, "release");

        // Drops every pending callback and message on this main-thread handler.
        handler.removeCallbacksAndMessages(null);

        if (player != null) {
            player.release();
        }

        posterView.setImageBitmap(null);
        posterView.clearImage();

        playingUrl = null;
        releaseProxyUrl();

        if (posterBitmap != null) {
            posterBitmap.recycle();
            posterBitmap = null;
        }
    }

    /**
     * The flag is kept even without a player so initPlayer can apply it later.
     */
    @Override
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        if (player != null) {
            player.setAudioEnabled(audioEnabled);
        }

    }

    @Override
    public void setOnPlayerEventListener(PlayerEventListener eventListener) {
        playerEventListener = eventListener;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {

        return player != null ? player.getCurrentPosition() : 0;
    }


    @Override
    public void seekTo(long msec, MediaPlayer.OnSeekCompleteListener listener) {
        player.seekTo(msec, listener);
    }

    @Override
    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
        this.looping = looping;
    }

    /**
     * Does nothing until a player exists; playUrl calls it only after initPlayer.
     */
    @Override
    public void setProxyDataSource(ProxyListener proxyListener, String proxyUrl) {
        if (player != null) {
            player.setProxyDataSource(proxyListener, proxyUrl);
        }
    }

    public static class PlayerStartedEvent {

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

    @Override
    public boolean isBuffering() {
        return player != null ? player.isBuffering() : false;
    }

    @Override
    public String getKwaiSignature() {
        return player != null ? player.getKwaiSignature() : "";
    }

    public void setPosterUri(String posterUri, int posterWidth, int posterHeight) {
        LogManager.logInfo(TAG, "setPosterUri->" + posterUri);

        // Ratio is width over height, falling back to 1 when the height is 0; a 720x1280 poster
        // gives 0.5625.
        float ratio = posterHeight != 0 ? ((float) posterWidth) / posterHeight : 1;

        coverUsed = 0;

        posterView.setAspectRatio(ratio);
        // Clearing first and then showing keeps the previous cover from staying on screen while
        // the new one loads.
        posterView.clearImage();
        showPoster();
        if (StringUtils.isEmpty((CharSequence) posterUri)) {
            posterView.bindUrl(posterUri, posterWidth, posterHeight);
        } else {
            posterStartTime = System.currentTimeMillis();
            // posterStartTime is set just before the load so onFinalImageSet can measure it.
            posterView.bindUri(Uri.parse(posterUri), Priority.HIGH, posterWidth, posterHeight, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    coverUsed = -1;
                    LogManager.logError(TAG, "setPosterUri->" + throwable);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Only the first result while still at 0 is recorded, so a later image after a
                    // failure keeps -1 and repeated final images do not overwrite the first time.
                    if (coverUsed == 0) {
                        coverUsed = (int) (System.currentTimeMillis() - posterStartTime);
                        LogManager.logInfo(TAG, "mCoverUsed->" + coverUsed);
                    }
                }
            });
        }

    }

    private long posterStartTime;
    Bitmap posterBitmap;

    public void setPosterDrawable(Drawable drawable) {
        showPoster();
        posterView.setImageDrawable(drawable);
    }


    /**
     * coverUsed is reset to 0 and no timing runs for a resource, so it stays 0.
     */
    public void setPosterRes(int resId) {
        LogManager.logInfo(TAG, "setPosterRes");
        coverUsed = 0;
        showPoster();
        posterView.clearImage();
        posterView.setImageResource(resId);
    }

    /**
     * Sum of milliseconds between each onPrepared and the following onCompletion or onError; only
     * stopPlayTimer adds to it and this class never resets it.
     */
    public long getPlayTime() {
        return playTime;
    }

    public File getPlayFile() {
        return playFile;
    }

    private final static String TAG = "CardVideoPlayerView";

    /**
     * Copies the pause, audio and looping state already set on this view onto the new player, and
     * wraps its events so this view can update the poster, timer and metrics before passing each
     * one on to playerEventListener.
     */
    void initPlayer() {
        //创建播放器
        player = new PhotoVideoPlayer(textureView);

        if (paused) {
            player.pause();
        }
        player.setAudioEnabled(audioEnabled);
        player.setOnPlayerEventListener(new PlayerEventListener() {
            @Override
            public boolean onError(VideoPlayer mp, Throwable detail, Object... args) {
                LogManager.logError(TAG, "onPlayerError->" + detail);
                // Closes the current timed span so time after the error is not counted.
                stopPlayTimer();

                hasError = true;
                if (playerEventListener != null) {
                    playerEventListener.onError(mp, detail, args);
                }
                return false;
            }

            @Override
            public void onPrepared(VideoPlayer mp) {
                videoUsed = (int) (System.currentTimeMillis() - videoStartTime);
                LogManager.logInfo(TAG, "onPlayerStarted mVideoUsed->" + videoUsed);

                // Posted to the default EventBus before the prepared check, so subscribers are
                // told even when the player is not yet prepared.
                EventBus.getDefault().post(new PlayerStartedEvent());

                // The poster stays visible and the timer stays off unless the player confirms it
                // is prepared.
                if (mp.isPrepared()) {

                    LogManager.logInfo(TAG, "onPlayerStarted");
                    hidePoster();
                    startPlayTimer();


                    if (playerEventListener != null) {
                        playerEventListener.onPrepared(mp);
                    }
                }
            }

            @Override
            public void onCompletion() {
                LogManager.logInfo(TAG, "onPlayerStopped");
                stopPlayTimer();

                if (playerEventListener != null) {
                    playerEventListener.onCompletion();
                }
            }

            @Override
            public void onSeekComplete(VideoPlayer mp) {
                LogManager.logInfo(TAG, "onBufferingStart");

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

                // Set on the first buffering update and left true after that.
                if (!rendered) {
                    rendered = true;
                }
            }
        });

        // 设置是否循环播放
        player.setLooping(looping);
    }

    boolean rendered;

    /**
     * Hands the URL back to the proxy server only when one was issued, then clears it so playUrl
     * will request a new one.
     */
    private void releaseProxyUrl() {

        if (!StringUtils.isEmpty((CharSequence) proxyUrl)) {
            KwaiApp.getProxyServer().release(proxyUrl);
        }

        proxyUrl = null;
    }

    // 开始计时
    void startPlayTimer() {
        // Starts a span only when none is open, so repeated onPrepared calls keep the earlier
        // start time.
        synchronized (lock) {
            if (playStartTime <= 0) {
                playStartTime = System.currentTimeMillis();
            }
        }
    }

    // 停止计时
    void stopPlayTimer() {
        synchronized (lock) {
            // Example: a start at 1000 and a stop at 4000 add 3000 ms; the -1 reset makes a second
            // stop add nothing.
            if (playStartTime > 0) {
                playTime += System.currentTimeMillis() - playStartTime;
            }

            playStartTime = -1;
        }
    }

    void hidePoster() {
        // Visibility is changed only when it differs from the wanted value.
        if (posterView.getVisibility() != INVISIBLE) {
            posterView.setVisibility(INVISIBLE);
        }
    }

    private void showPoster() {
        if (posterView.getVisibility() != VISIBLE) {
            posterView.setVisibility(VISIBLE);
        }
    }

    public void setCustomProxyListener(ProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }


    public void setNeedShowBlurBg(boolean need) {
        this.needShowBlurBg = need;
        // Only switches to FIT_CENTER; passing false keeps whatever scale type is already set.
        if (this.needShowBlurBg) {
            posterView.setSmartScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }
}
