/*
 * Wraps an IjkMediaPlayer that is rebuilt on every prepare call, keeping settings and listeners in
 * fields so they reach the current player at once and are replayed onto each new one. A prepare
 * tears down any existing player, builds one wired to the shared cache-session dispatcher, sets
 * the data source, applies cache and logging settings, binds wrapper listeners and starts
 * prepareAsync. The prepared and error callbacks drive the prepared and preparing flags, which
 * gate start, pause, stop, seek and the getters. release detaches the player at once and hands its
 * stop and native release to a shared executor.
 */
package com.velbeno.plugin.media.player;

import android.graphics.SurfaceTexture;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Surface;

import com.kwai.async.AsyncExecutor;
import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.qos.StreamQosInfo;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.media.player.MediaPlayerConfigs;
import com.velbeno.utility.Log;
import com.velbeno.utility.config.AppConfig;
import com.velbeno.video.proxy.ProxyListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import logging.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayer {
    /**
     * Static, so every VideoPlayer queues player teardown on the same executor.
     */
    private static final ExecutorService playerExecutor = AsyncExecutor.getExecutor();
    private IMediaPlayer.OnLogEventListener logEventListener;
    private KwaiPlayerConfig config;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    /**
     * Filled by addCompletionListener; a HashSet, so adding the same listener again has no effect.
     */
    private HashSet<IMediaPlayer.OnCompletionListener> completionListeners;
    /**
     * Single fan-out callback created by addCompletionListener and installed on each new player by
     * bindPlayerListeners; it stays null until the first listener is added.
     */
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnQosStatListener qosStatListener;
    private IMediaPlayer.OnLiveAdaptiveQosStatListener liveAdaptiveQosStatListener;
    private IMediaPlayer.OnLiveVoiceCommentListener liveVoiceCommentListener;
    private IjkMediaPlayer mediaPlayer;
    private HashMap<ProxyListener, CacheSessionListenerDispatcher> proxyListeners;
    /**
     * Created once per VideoPlayer and passed to every player built by prepare, so listeners added
     * through registerProxyListener carry over player rebuilds until a closed session clears them.
     */
    private CacheSessionListenerDispatcher cacheListener;
    /**
     * Records the last start, pause or stop request, even when there is no player.
     */
    private boolean paused;
    /**
     * True only between the prepared callback and the next error or release; release also nulls
     * mediaPlayer, so a true value implies a live player.
     */
    private boolean prepared;
    private boolean preparing;
    private boolean startOnPrepared;
    private boolean preLoadEnabled;
    private int videoWidth;
    private int videoHeight;
    /**
     * Volume, tag, looping, buffer limit, surfaces and config are held here and copied onto each
     * newly built player during prepare.
     */
    private float 	volumeLeft;
    private float   volumeRight;
    private int     tag;
    private boolean looping;
    private long    bufferTimeMaxSec;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private boolean screenOnWhilePlaying;
    private boolean verboseLog;
    private String configJson;

    /**
     * preLoadEnabled decides whether each built player gets the configured preload duration or -1.
     * Defaults: full volume on both channels, a 5 second buffer limit, screen kept on while
     * playing and an empty config JSON.
     */
    public VideoPlayer(boolean preLoadEnabled) {
        volumeLeft = 1.0f;
        volumeRight = 1.0f;
        tag = 0;
        bufferTimeMaxSec = 5;
        screenOnWhilePlaying = true;
        configJson = "";
        this.proxyListeners = new HashMap<>();
        cacheListener = new CacheSessionListenerDispatcher();
        this.preLoadEnabled = preLoadEnabled;
    }

    /**
     * Also stored so each later prepare attaches it to the new player.
     */
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        this.surface = surface;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * No host header and no cache key; the player prepares asynchronously and reports through the
     * given listeners.
     */
    public synchronized void prepare(
            String path,
            IMediaPlayer.OnPreparedListener preparedListener,
            IMediaPlayer.OnErrorListener errorListener,
            boolean disableCache) {
        prepareInternal(path,null, null, preparedListener, errorListener, disableCache, false, false, null);
    }

    /**
     * A non-empty host is sent as a Host request header, and cacheKey is used when the player
     * cache ends up enabled.
     */
    public synchronized void prepareWithCacheKey(String path, String host, String cacheKey, IMediaPlayer.OnPreparedListener preparedListener, IMediaPlayer.OnErrorListener errorListener, boolean disableCache)
    {
        prepareInternal(path, host, cacheKey, preparedListener, errorListener, disableCache, false, false, null);
    }

    /**
     * Sends the given header map; a null or empty map falls back to the plain data source call.
     */
    public synchronized void prepareWithHeaders(String path, Map<String, String> map, String cacheKey, IMediaPlayer.OnPreparedListener preparedListener, IMediaPlayer.OnErrorListener errorListener, boolean disableCache) {
        prepareInternalWithHeaders(path, map, cacheKey, preparedListener, errorListener, disableCache, false, false, null);
    }

    /**
     * Builds and configures a fresh player and starts asynchronous preparation. If setting the
     * data source throws, the error listener gets what=9999, extra=0 and the new player is
     * released, leaving mediaPlayer null.
     */
    private synchronized void prepareInternal(
            String path,
            String host,
            String cacheKey,
            IMediaPlayer.OnPreparedListener preparedListener,
            IMediaPlayer.OnErrorListener errorListener,
            boolean disableCache,
            boolean isLivePlay,
            boolean enableLiveManifest,
            String liveAdaptiveConfig) {
        // Release runs before the new listeners are stored because release nulls errorListener and
        // preparedListener; storing them first would wipe them.
        if (mediaPlayer != null) {
            this.release();
        }
        this.preparedListener = preparedListener;
        this.errorListener = errorListener;
        this.prepared = false;
        this.preparing = true;
        // Cache is on only when enabled app-wide and not disabled by the caller; for example a
        // global true with disableCache=true gives false, and the cache block below is skipped.
        boolean enableMediaPlayerCache = (MediaPlayerConfigs.isPlayerCacheEnabled() && !disableCache);
        Log.debug("CardVideoPlayer", "prepareAsync shouldEnableCache->" + enableMediaPlayerCache);
        // Preload type 2 is used when useSecondPreLoadType is true, otherwise 1; the duration is
        // the configured value only when preload was enabled in the constructor, else -1. The
        // shared cacheListener receives this player's cache-session events.
        this.mediaPlayer = (new IjkMediaPlayer.Builder(KwaiApp.getAppContext().getApplicationContext())).setPreLoadDurationMs(MediaPlayerConfigs.useSecondPreLoadType() ? 2 : 1,
                this.preLoadEnabled ? MediaPlayerConfigs.getPreLoadDurationMs() : -1L).enableCache(enableMediaPlayerCache).setCacheSessionListener(this.cacheListener).build();
        mediaPlayer.setTag1(this.tag);
        if (AppConfig.enableLog) {
            mediaPlayer.setOption(1, "dump_file_name", KwaiApp.PHOTO_DIR.getAbsolutePath() + "/gif_video_0323.flv");
        }

        IjkMediaPlayer player = mediaPlayer;
        try {
            player.setOption(4, "islive", isLivePlay ? (long)1 : (long)0);
            player.setOption(4, "enable-accurate-seek", (long)1);
            player.setOption(4, "enable-live-manifest", enableLiveManifest ? (long)1 : (long)0);
            String liveAdaptiveConfigJson = !TextUtils.isEmpty(liveAdaptiveConfig) ? liveAdaptiveConfig : null;
            player.setOption(1, "liveAdaptConfig", liveAdaptiveConfigJson);
            if (!TextUtils.isEmpty(host)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Host", host);
                player.setDataSource(path, headers);
            } else {
                player.setDataSource(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (this.errorListener != null) {
                this.errorListener.onError(player, 9999, 0);
            }
            this.release();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (this.errorListener != null) {
                this.errorListener.onError(player, 9999, 0);
            }
            this.release();
            return;
        }
        // The stored Surface wins; a SurfaceTexture is used only when no Surface was set.
        if (this.surface != null) {
            player.setSurface(this.surface);
        } else if (this.surfaceTexture != null) {
            player.setSurfaceTexture(this.surfaceTexture);
        }

        player.setHevcCodecName(MediaPlayerConfigs.getHevcCodecName());
        // Cache tuning comes from MediaPlayerConfigs; cacheKey is null on the plain prepare path.
        // The debug setting selects cache flags 2 instead of 1.
        if (enableMediaPlayerCache) {
            player.setCacheMode(0);
            player.setCacheKey(cacheKey);
            player.setCacheUpstreamType(MediaPlayerConfigs.getCacheUpstreamType());
            player.setBufferedDataSourceType(MediaPlayerConfigs.getCacheBufferedType());
            player.setBufferedDataSourceSizeKB(MediaPlayerConfigs.getCacheBufferedSizeKb());
            player.setDataSourceSeekReopenThresholdKB(MediaPlayerConfigs.getCacheBufferedSeekThresholdKb());
            player.setCurlBufferSizeKb(MediaPlayerConfigs.getCacheCurlSizeKb());
            boolean enableMediaPlayerCacheDebug = MediaPlayerConfigs.isMediaPlayerCacheDebugEnabled();
            player.setCacheFlags(enableMediaPlayerCacheDebug ? 2 : 1);
        }
        // configureLogLevel reads mediaPlayer, which already holds the new player at this point.
        configureLogLevel();
        bindPlayerListeners();
        player.setLooping(this.looping);
        player.setVolume(this.volumeLeft, this.volumeRight);
        player.setBufferTimeMax(this.bufferTimeMaxSec);
        // Applied after configureLogLevel, so this replaces any log listener that method
        // installed.
        player.setOnLogEventListener(this.logEventListener);
        player.setScreenOnWhilePlaying(this.screenOnWhilePlaying);
        player.setConfigJson(this.configJson);
        if (this.config != null) {
            player.setConfig(this.config);
        }

        player.setOption(4, "overlay-format", (long)842225234);
        player.setOption(4, "start-on-prepared", this.startOnPrepared ? (long)1 : (long)0);
        // Live playback overrides the earlier buffer limit with 6 and adds spd_chg_en=1 to the
        // config JSON; for example a stored config holding a=2 is sent holding both a=2 and
        // spd_chg_en=1. An unparsable config stays as set above.
        if (isLivePlay) {
            player.setOption(4, "islive", 1L);
            player.setOption(4, "framedrop", 150L);
            player.setBufferTimeMax(6.0F);
            if (TextUtils.isEmpty(this.configJson)) {
                player.setConfigJson("{\"spd_chg_en\":1}");
            } else {
                try {
                    JSONObject configJson = new JSONObject(this.configJson);
                    configJson.put("spd_chg_en", 1);
                    player.setConfigJson(configJson.toString());
                } catch (JSONException ignored) {}
            }
        } else {
            player.setOption(1, "recv_buffer_size", 65536L);
            player.setOption(1, "send_buffer_size", 65536L);
        }

        player.setOption(1, "user-agent", String.format("kwaiplayer/a/sw/%s", IjkMediaPlayer.getVersion()));
        player.setOption(4, "enable-cache-seek", 0L);
        // Returns without waiting; the result arrives through the prepared or error wrapper
        // installed by bindPlayerListeners.
        player.prepareAsync();
    }

    /**
     * Same sequence as prepareInternal, except the data source takes a caller-supplied header map
     * and live mode sets only islive and framedrop, leaving the buffer limit and config JSON as
     * stored.
     */
    private synchronized void prepareInternalWithHeaders(
            String path,
            Map<String, String> headers,
            String cacheKey,
            IMediaPlayer.OnPreparedListener preparedListener,
            IMediaPlayer.OnErrorListener errorListener,
            boolean disableCache,
            boolean isLivePlay,
            boolean enableLiveManifest,
            String liveAdaptiveConfig) {
        // Release comes first for the same reason as in prepareInternal: it would null the
        // listeners stored below.
        if (mediaPlayer != null) {
            release();
        }
        this.preparedListener = preparedListener;
        this.errorListener = errorListener;
        prepared = false;
        preparing = true;
        boolean enableMediaPlayerCache = (MediaPlayerConfigs.isPlayerCacheEnabled() && !disableCache);
        Log.debug("KwaiKSYMediaPlayer", path + "; prepareAsync shouldEnableCache->" + enableMediaPlayerCache);
        mediaPlayer = (new IjkMediaPlayer.Builder(KwaiApp.getAppContext().getApplicationContext())).setPreLoadDurationMs(MediaPlayerConfigs.useSecondPreLoadType() ? 2 : 1,
                preLoadEnabled ? MediaPlayerConfigs.getPreLoadDurationMs() : -1L).enableCache(enableMediaPlayerCache).setCacheSessionListener(cacheListener).build();
        mediaPlayer.setTag1(tag);
        if (AppConfig.enableLog) {
            mediaPlayer.setOption(1, "dump_file_name", KwaiApp.PHOTO_DIR.getAbsolutePath() + "/gif_video_0323.flv");
        }

        IjkMediaPlayer player = mediaPlayer;
        try {
            player.setOption(4, "islive", isLivePlay ? 1L : 0L);
            player.setOption(4, "enable-accurate-seek", 1L);
            player.setOption(4, "enable-live-manifest", enableLiveManifest ? 1L : 0L);
            player.setOption(1, "liveAdaptConfig", TextUtils.isEmpty(liveAdaptiveConfig) ? null : liveAdaptiveConfig);
            if (headers != null && !headers.isEmpty()) {
                player.setDataSource(path, headers);
            } else {
                player.setDataSource(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (this.errorListener != null) {
                this.errorListener.onError(player, 9999, 0);
            }
            release();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (this.errorListener != null) {
                this.errorListener.onError(player, 9999, 0);
            }
            release();
            return;
        }
        if (surface != null) {
            player.setSurface(surface);
        } else if (surfaceTexture != null) {
            player.setSurfaceTexture(surfaceTexture);
        }
        player.setHevcCodecName(MediaPlayerConfigs.getHevcCodecName());
        if (enableMediaPlayerCache) {
            player.setCacheMode(0);
            player.setCacheKey(cacheKey);
            player.setCacheUpstreamType(MediaPlayerConfigs.getCacheUpstreamType());
            player.setBufferedDataSourceType(MediaPlayerConfigs.getCacheBufferedType());
            player.setBufferedDataSourceSizeKB(MediaPlayerConfigs.getCacheBufferedSizeKb());
            player.setDataSourceSeekReopenThresholdKB(MediaPlayerConfigs.getCacheBufferedSeekThresholdKb());
            player.setCurlBufferSizeKb(MediaPlayerConfigs.getCacheCurlSizeKb());
            boolean enableMediaPlayerCacheDebug = MediaPlayerConfigs.isMediaPlayerCacheDebugEnabled();
            player.setCacheFlags(enableMediaPlayerCacheDebug ? 2 : 1);
        }
        configureLogLevel();
        bindPlayerListeners();
        player.setLooping(looping);
        player.setVolume(volumeLeft, volumeRight);
        player.setBufferTimeMax(bufferTimeMaxSec);
        player.setOnLogEventListener(logEventListener);
        player.setScreenOnWhilePlaying(screenOnWhilePlaying);
        player.setConfigJson(configJson);
        if (config != null) {
            player.setConfig(config);
        }
        player.setOption(4, "overlay-format", 842225234L);
        player.setOption(4, "start-on-prepared", startOnPrepared ? 1L : 0L);

        if (isLivePlay) {
            player.setOption(4, "islive", 1L);
            player.setOption(4, "framedrop", 150L);
        } else {
            player.setOption(1, "recv_buffer_size", 65536L);
            player.setOption(1, "send_buffer_size", 65536L);
        }
        player.setOption(1, "user-agent",
                String.format("kwaiplayer/a/sw/%s", IjkMediaPlayer.getVersion()));
        player.setOption(4, "enable-cache-seek", 0L);
        player.prepareAsync();
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public boolean isPreparing() {
        return this.preparing;
    }

    public boolean isPaused() {
        return this.paused;
    }


    /**
     * Does nothing when there is no player. Otherwise the surface is detached and the volume
     * zeroed at once, listeners are unbound and the flags reset, so isPrepared and the playback
     * methods treat the wrapper as empty right away.
     */
    public synchronized void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface((Surface) null);
            this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.unbindPlayerListeners();
            this.prepared = false;
            this.preparing = false;
            this.paused = false;
            final IjkMediaPlayer playerToRelease = this.mediaPlayer;
            // The field is cleared before the asynchronous teardown, so calls made meanwhile,
            // including a new prepare, never touch the player being released.
            this.mediaPlayer = null;

            playerToRelease.stopStatTimer();
            this.unbindPlayerListeners();
            // Stopping and releasing the native player happens off the calling thread.
            playerExecutor.submit(() -> {
                // A failure in stop is caught and printed so that release still runs on the native
                // player.
                try {
                    playerToRelease.stop();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                playerToRelease.release();
            });
        }
    }

    public synchronized void destroy() {
        this.release();
    }

    /**
     * Like the other setters, stores the value for the next prepare and also applies it to the
     * current player if one exists.
     */
    public void setSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.seekCompleteListener = onSeekCompleteListener;
        if(this.mediaPlayer != null) {
            this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
        }

    }

    /**
     * Listeners are called in no defined order. The fan-out lambda reads the set at callback time,
     * so listeners added later are included without registering again with the player.
     */
    @UiThread
    public void addCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        if (this.completionListeners == null) {
            this.completionListeners = new HashSet<>();
        }

        this.completionListeners.add(onCompletionListener);
        if (this.completionListener == null) {
            // A single player callback fans out to every registered completion listener.
            this.completionListener = (player) -> {
                if (this.completionListeners != null) {
                    for (IMediaPlayer.OnCompletionListener listener : this.completionListeners) {
                        listener.onCompletion(player);
                    }
                }
            };
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnCompletionListener(this.completionListener);
            }
        }

    }

    /**
     * The stored flag is read by configureLogLevel during the next prepare.
     */
    public void setVerboseLog(boolean verboseLog) {
        this.verboseLog = verboseLog;
        if (this.mediaPlayer != null) {

        }

    }

    public void setInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.infoListener = onInfoListener;
        if(this.mediaPlayer != null) {
            this.mediaPlayer.setOnInfoListener(this.infoListener);
        }

    }

    /**
     * Levels 4 or 8 follow verboseLog; with logging or tracing enabled the second native level
     * uses 3 instead of 4 when verbose, and a listener printing each native message to the error
     * log is installed. Both level setters are static calls, not tied to this instance.
     */
    private void configureLogLevel() {
        if (AppConfig.enableLog || AppConfig.enableTrace) {
            int normalLevel = verboseLog ? 4 : 8;
            IjkMediaPlayer.native_setLogLevel(normalLevel);
            int specialLevel = verboseLog ? 3 : 8;
            IjkMediaPlayer.native_setKwaiLogLevel(specialLevel);
            this.mediaPlayer.setOnLogEventListener((player, msg) -> {
                android.util.Log.e("ksylog", msg);
            });
        } else {
            IjkMediaPlayer.native_setLogLevel(this.verboseLog ? 4 : 8);
            IjkMediaPlayer.native_setKwaiLogLevel(this.verboseLog ? 4 : 8);
        }

    }

    /**
     * Wraps the prepared, size and error callbacks so the flags and cached size stay in step with
     * the player before forwarding; the other stored listeners are passed straight through.
     * mediaPlayer must already be the newly built player.
     */
    private void bindPlayerListeners() {

        // Flags and video size are updated before the caller's listener runs, so that listener can
        // already call getVideoWidth or start.
        this.mediaPlayer.setOnPreparedListener((player -> {
            this.preparing = false;
            this.prepared = true;
            this.videoWidth = player.getVideoWidth();
            this.videoHeight = player.getVideoHeight();
            if (this.preparedListener != null) {
                this.preparedListener.onPrepared(player);
            }

        }));
        this.mediaPlayer.setOnInfoListener(this.infoListener);
        // Keeps the cached size current after preparation.
        this.mediaPlayer.setOnVideoSizeChangedListener((player, width, height, sarNum, sarDen) -> {
            this.videoWidth = width;
            this.videoHeight = height;
            if (this.videoSizeChangedListener != null) {
                this.videoSizeChangedListener.onVideoSizeChanged(player, width, height, sarNum, sarDen);
            }

        });
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
        // An error clears both flags, so later start, pause, seek and the getters act as if
        // nothing were prepared; the wrapper returns true whatever the caller's listener returns.
        this.mediaPlayer.setOnErrorListener((player, what, extra) -> {
            this.preparing = false;
            this.prepared = false;
            if (this.errorListener != null) {
                this.errorListener.onError(player, what, extra);
            }

            return true;
        });
        if (this.qosStatListener != null) {
            this.mediaPlayer.setOnPeriodicalQosStatListener(this.qosStatListener);
        }

        if (this.liveAdaptiveQosStatListener != null) {
            this.mediaPlayer.setOnPeriodicalLiveAdaptiveQosStatListener(this.liveAdaptiveQosStatListener);
        }

        if (this.liveVoiceCommentListener != null) {
            this.mediaPlayer.setOnLiveVoiceCommentListener(this.liveVoiceCommentListener);
        }

    }

    /**
     * Nulls the stored prepared and error listeners as well as the player's callbacks; info,
     * completion and seek listeners stay stored for the next player. The cache dispatcher is
     * emptied only if a session has already closed.
     */
    private void unbindPlayerListeners() {
        this.errorListener = null;
        this.preparedListener = null;
        // When mediaPlayer is already null, only the two listener fields and the dispatcher are
        // affected.
        IjkMediaPlayer localPlayer = this.mediaPlayer;
        if (localPlayer != null) {
            localPlayer.setOnPreparedListener((IMediaPlayer.OnPreparedListener) null);
            localPlayer.setOnInfoListener((IMediaPlayer.OnInfoListener) null);
            localPlayer.setOnVideoSizeChangedListener((IMediaPlayer.OnVideoSizeChangedListener) null);
            localPlayer.setOnCompletionListener((IMediaPlayer.OnCompletionListener) null);
            localPlayer.setOnSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener) null);
            localPlayer.setOnErrorListener((IMediaPlayer.OnErrorListener) null);
            localPlayer.setOnPeriodicalQosStatListener((IMediaPlayer.OnQosStatListener) null);
            localPlayer.setOnPeriodicalLiveAdaptiveQosStatListener((IMediaPlayer.OnLiveAdaptiveQosStatListener) null);
        }
        cacheListener.clearListenersIfClosed();
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setConfigJson(configJson);
        }

    }

    /**
     * False when there is no player or the current player reports its cache off.
     */
    public boolean isCacheEnabled() {
        IjkMediaPlayer localPlayer = this.mediaPlayer;
        return localPlayer != null && localPlayer.isCacheEnabled();
    }

    /**
     * Each call adds a new wrapper to the shared dispatcher, so registering the same ProxyListener
     * twice delivers its events twice. The logged count includes listeners left from earlier
     * players unless a closed session cleared them.
     */
    public void registerProxyListener(ProxyListener proxyListener) {
        ProxyCacheSessionListener proxyCacheSessionListener = new ProxyCacheSessionListener(proxyListener);
        this.cacheListener.addListener(proxyCacheSessionListener);
        Logger.debug("[cdn_error], [registerProxyListener], mCacheSessionListener.size:%d", this.cacheListener.getListenerCount());
    }

    public synchronized boolean isPlayable() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlayable();
    }

    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setLooping(looping);
        }

    }
    /**
     * Needs a prepared player as well as the player's own playing state.
     */
    public synchronized boolean isPlaying() {
        return this.mediaPlayer != null && this.isPrepared() && this.mediaPlayer.isPlaying();
    }

    public synchronized void setVolume(float volumeLeft, float volumeRight) {
        this.volumeLeft = volumeLeft;
        this.volumeRight = volumeRight;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(volumeLeft, volumeRight);
        }
    }

    /**
     * These getters return 0 until the prepared callback has run, and again after release or an
     * error.
     */
    public synchronized long getDuration() {
        return this.isPrepared() && this.mediaPlayer != null ? this.mediaPlayer.getDuration() : 0L;
    }

    public synchronized long getCurrentPosition() {
        return this.isPrepared() && this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0L;
    }

    public synchronized StreamQosInfo getStreamQosInfo() {
        return this.mediaPlayer == null ? null : this.mediaPlayer.getStreamQosInfo();
    }

    public synchronized float getVideoAvgFps() {
        return this.isPrepared() && this.mediaPlayer != null ? this.mediaPlayer.getVideoAvgFps() : 0.0F;
    }

    public synchronized long getBitrate() {
        return this.isPrepared() && this.mediaPlayer != null ? this.mediaPlayer.getBitrate() : 0L;
    }

    /**
     * Ignored before preparation; since prepared implies a live player, no null check is needed.
     */
    public synchronized void seekTo(long positionMs) {
        if (this.isPrepared()) {
            this.mediaPlayer.seekTo(positionMs);
        }
    }

    public synchronized String getKwaiSign() {
        return this.mediaPlayer != null ? this.mediaPlayer.getKwaiSign() : "";
    }

    /**
     * paused is updated even when no prepared player is reached, so isPaused reflects the last
     * request.
     */
    public synchronized void start() {

        this.paused = false;
        if (this.mediaPlayer != null && this.isPrepared()) {
            this.mediaPlayer.start();
        }

    }

    public synchronized void pause() {
        this.paused = true;
        if (this.mediaPlayer != null && this.isPrepared()) {
            this.mediaPlayer.pause();
        }

    }

    /**
     * Stops the current player without releasing it and clears paused as start does.
     */
    public synchronized void stop() {
        this.paused = false;
        if (this.mediaPlayer != null && this.isPrepared()) {
            this.mediaPlayer.stop();
        }

    }

}
