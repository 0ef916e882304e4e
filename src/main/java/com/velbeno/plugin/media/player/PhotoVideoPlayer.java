/*
 * Plays one video into a TextureView through a wrapped player from this package, behind the kinder
 * VideoPlayer interface. The TextureView listener wraps each new SurfaceTexture in a Surface,
 * gives it to the player, replays any deferred play request and then forwards the callback to an
 * optional extra listener. A play request for a local file (setCacheFile) or a URL with token
 * (setDataSource) is stored as a PendingPlay while no surface exists. Otherwise it sets looping,
 * the surface and the info, error and completion listeners, then prepares. The player's events and
 * the first rendered frame reach the PlayerEventListener under the callback names wired below.
 */
package com.velbeno.plugin.media.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.kwai.player.qos.StreamQosInfo;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.media.player.MediaPlayerConfigs;
import com.valtalix.android.kinder.media.player.UnknownMediaPlayerException;
import com.velbeno.utility.Log;
import com.velbeno.video.proxy.ProxyListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PhotoVideoPlayer implements com.valtalix.android.kinder.media.player.VideoPlayer {
    /**
     * The one wrapped player used for the whole life of this object; no method here assigns a new
     * one.
     */
    VideoPlayer player = new VideoPlayer(false);
    /**
     * Receives the relayed events; every call site checks it for null, so leaving it unset is
     * allowed.
     */
    PlayerEventListener listener;
    Surface surface;
    SurfaceTexture surfaceTexture;
    /**
     * Holds the latest play request made while no surface existed; each new deferred request
     * overwrites it, so only the last one is replayed.
     */
    PendingPlay pendingPlay;
    /**
     * Optional listener that gets every TextureView callback after this class has handled it.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener;
    /**
     * Ensures onPrepared is reported once per rendering run; it is cleared when the surface is
     * destroyed, when the player reports rendering start, and in stop().
     */
    boolean firstFrameRendered;
    private boolean audioEnabled = true;
    /**
     * Looping starts on and is applied at every prepare, so setLooping before a play request still
     * takes effect.
     */
    private boolean looping = true;
    private File file;

    public PhotoVideoPlayer(TextureView textureView) {
        player.setVerboseLog(true);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture inSurfaceTexture, int width, int height) {
                // Compared by identity, so a texture reported again keeps its existing Surface; a
                // different texture first releases the old Surface before wrapping the new one.
                if (surfaceTexture != inSurfaceTexture) {
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    surface = new Surface(inSurfaceTexture);
                    surfaceTexture = inSurfaceTexture;
                    if (player != null) {
                        player.setSurface(surface);
                        Log.e("PhotoVideoKSPlayer","setSurface");
                    }
                }
                // Runs after the surface is stored, so the replayed request passes its surface
                // null check and starts at once instead of deferring again.
                if (pendingPlay != null) {
                    pendingPlay.run();
                    pendingPlay = null;
                }
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureAvailable(inSurfaceTexture, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture inSurfaceTexture, int width, int height) {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureSizeChanged(inSurfaceTexture, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture inSurfaceTexture) {
                // Cleared so that playback on the next surface reports onPrepared again.
                firstFrameRendered = false;
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                surfaceTexture = null;
                if (player != null) {
                    player.setSurface((Surface) null);
                }
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureDestroyed(inSurfaceTexture);
                }
                Log.e("PhotoVideoKSPlayer","setSurface null");
                // Returning true lets the TextureView release the SurfaceTexture itself; only the
                // Surface wrapper is released here.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture inSurfaceTexture) {
                // The first frame counts as rendered only when the player is playing and its
                // position has moved past 0. For example, an update at position 0 is ignored and a
                // later one at 40 fires onPrepared.
                if (!firstFrameRendered && player != null && player.isPlaying() &&
                        player.getMediaPlayer() != null && player.getMediaPlayer().getCurrentPosition() > 0) {
                    firstFrameRendered = true;
                    if (listener != null) {
                        listener.onPrepared(PhotoVideoPlayer.this);
                    }
                }
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureUpdated(inSurfaceTexture);
                }
            }

        });
        // An already available texture is adopted here so a play request made before any callback
        // still finds a surface; it reaches the player through the setSurface call in the play
        // path.
        if (textureView.getSurfaceTexture() != null) {
            surfaceTexture = textureView.getSurfaceTexture();
            surface = new Surface(surfaceTexture);
        }
    }

    @Override
    public synchronized boolean isPrepared() {
        // Reports the wrapped player's isPlaying state, not its prepared state.
        return player != null && player.isPlaying();
    }

    @Override
    public synchronized void setCacheFile(File file) {
        Log.d("PhotoVideoKSPlayer", "call play file");
        this.file = file;
        // Deferred with a null URL, so PendingPlay.run routes the replay back into this method.
        if (surface == null) {
            pendingPlay = new PendingPlay(null, null, file);
            return;
        }

        // Nothing is reset while preparing or playing. When the wrapped player is prepared but not
        // playing (what isPlaying() returns), it only starts. The full setup below runs only from
        // an idle state.
        if (isPreparing()) {
            Log.d("PhotoVideoKSPlayer", "isPreparing or isPlaying");
        } else if (isPrepared()){
            Log.d("PhotoVideoKSPlayer", "isPreparing or isPlaying");
        } else if (isPlaying()){
            Log.d("PhotoVideoKSPlayer", "hasPrepared then start");
            player.start();
        } else {
            try {
                Log.d("PhotoVideoKSPlayer", "setDataSource");
                player.setLooping(looping);
                player.setSurface(surface);
                player.setInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                        // Rendering start clears firstFrameRendered so the next texture update
                        // reports onPrepared. Buffering start is relayed as onSeekComplete and
                        // buffering end as onVideoSizeChanged. Returning false leaves the event
                        // unconsumed.
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                firstFrameRendered = false;
                                break;
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                if (listener != null) {
                                    listener.onSeekComplete(PhotoVideoPlayer.this);
                                }
                                break;
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                if (listener != null) {
                                    listener.onVideoSizeChanged(PhotoVideoPlayer.this);
                                }
                                break;
                        }
                        return false;
                    }
                });
                // End of playback is relayed to the listener as onBufferingUpdate.
                player.addCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        if (listener != null) {
                            listener.onBufferingUpdate(PhotoVideoPlayer.this);
                        }
                    }
                });
                player.prepare(file.getAbsolutePath(), new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mediaPlayer) {
                        Log.d("PhotoVideoKSPlayer", "onPrepared");
                        // If pause was requested while preparing, pause is applied again instead
                        // of starting.
                        if (!player.isPaused()) {
                            Log.d("PhotoVideoKSPlayer", "start");
                            player.start();
                        } else {
                            Log.d("PhotoVideoKSPlayer", "pause");
                            player.pause();
                        }
                    }
                }, new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                        Log.d("PhotoVideoKSPlayer", "onError:" + what + "/" + extra);
                        if (listener != null) {
                            // The raw what/extra pair is passed on inside
                            // UnknownMediaPlayerException; returning false leaves the error
                            // unhandled at the player level.
                            listener.onError(PhotoVideoPlayer.this, new UnknownMediaPlayerException(what, extra));
                        }
                        return false;
                    }
                }, false);
                // Start is requested straight after prepare, and the HEVC config is applied only
                // after prepare has been issued.
                player.start();
                configureHevcCodec();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
    /**
     * Passes the player a one-key JSON config naming the HEVC decoder; a JSON error is logged and
     * the config is skipped.
     */
    private void configureHevcCodec() {
        String hevcCodecName = "libqy265dec";
        Log.d("PhotoVideoKSPlayer", "Setting hevc_codec_name" + hevcCodecName);
        JSONObject configJson = new JSONObject();
        try {
            configJson.put("hevc_codec_name", hevcCodecName);
            player.setConfigJson(configJson.toString());
        } catch (JSONException e) {
            Log.d("PhotoVideoKSPlayer", "Ignore JSON exception", e);
        }
    }
    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public String getVideoComment() {
        StreamQosInfo streamQosInfo = player.getStreamQosInfo();
        if(streamQosInfo == null) {
            // An empty string, not null, when the player has no QoS info.
            return "";
        } else {
            return streamQosInfo.comment;
        }
    }

    @Override
    public float getVideoAvgFps() {
        return player.getVideoAvgFps();
    }

    @Override
    public int getBitrate() {
        // The player's bitrate is narrowed to int by a cast.
        return (int) player.getBitrate();
    }

    @Override
    public synchronized void setDataSource(String url, String videoToken, File file) {
        Log.d("PhotoVideoKSPlayer", "call play url");
        this.file = file;
        // Deferred with URL and token kept, so the replay comes back here with the same arguments.
        if (surface == null) {
            pendingPlay = new PendingPlay(url, videoToken, file);
            return;
        }
        // A non-empty cached file wins over the URL. For example, a 1 MB file plays locally
        // through setCacheFile, while a 0-byte or absent file (length 0) streams the URL. file
        // must be non-null here.
        if (this.file.length() > 0) {
            setCacheFile(this.file);
            return;
        }

        // A request that arrives while preparing only resumes a paused player; when the player is
        // prepared but not playing, it is started.
        if (isPreparing()) {
            if (player.isPaused()) {
                player.start();
            }
            Log.d("PhotoVideoKSPlayer", "isPreparing");
        } else if (isPlaying()){
            Log.d("PhotoVideoKSPlayer", "hasPrepared then start");
            player.start();
        } else {
            try {
                Log.d("PhotoVideoKSPlayer", "setDataSource");
                player.setLooping(looping);
                player.setSurface(surface);
                player.setInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                firstFrameRendered = false;
                                break;
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                if (listener != null) {
                                    listener.onSeekComplete(PhotoVideoPlayer.this);
                                }
                                break;
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                if (listener != null) {
                                    listener.onVideoSizeChanged(PhotoVideoPlayer.this);
                                }
                                break;
                        }
                        return false;
                    }
                });
                // Streams the URL with the video token as cache key, and this path also registers
                // a completion listener after prepare.
                player.prepareWithCacheKey(url, videoToken, null, new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mediaPlayer) {
                        Log.d("PhotoVideoKSPlayer", "onPrepared");
                        if (!player.isPaused()) {
                            Log.d("PhotoVideoKSPlayer", "start");
                            player.start();
                        } else {
                            Log.d("PhotoVideoKSPlayer", "pause");
                            player.pause();
                        }
                    }
                }, new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                        Log.d("PhotoVideoKSPlayer", String.format("onError %d %d", what, extra));
                        if (listener != null) {
                            listener.onError(PhotoVideoPlayer.this, new UnknownMediaPlayerException(what, extra));
                        }
                        return false;
                    }
                }, false);
                configureHevcCodec();
                player.addCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        if (listener != null) {
                            listener.onBufferingUpdate(PhotoVideoPlayer.this);
                        }
                        Log.d("PhotoVideoKSPlayer", "onCompletion");
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void release() {
        Log.d("PhotoVideoKSPlayer", "call pause");
        if (player != null) {
            try {
                Log.d("PhotoVideoKSPlayer", "mp pause");
                player.pause();
                if (listener != null) {
                    listener.onCompletion();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        Log.d("PhotoVideoKSPlayer", "call resume");
        if (player != null) {
            firstFrameRendered = false;
            try {
                Log.d("PhotoVideoKSPlayer", "mp start");
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void setAudioEnabled(boolean enabled) {
        // Acts only on a change; the volume is set to full or silent on both channels.
        if (audioEnabled != enabled && player != null) {
            audioEnabled = enabled;
            player.setVolume(audioEnabled ? 1f : 0f, audioEnabled ? 1f : 0f);
        }
    }

    @Override
    public void setOnPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start() {
        pause();
    }

    @Override
    public synchronized void pause() {
        Log.d("PhotoVideoKSPlayer", "call release");
        try {
            Log.d("PhotoVideoKSPlayer", "mp release");
            player.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onCompletion();
        }
    }
    public synchronized boolean isPreparing() {
        return player.isPreparing();
    }
    @Override
    public synchronized boolean isPlaying() {
        // Reports the wrapped player's prepared state, which the play methods use as "ready to
        // start".
        return player.isPrepared();
    }

    @Override
    public long getDuration() {
        // Duration and position read 0 until the wrapped player reports prepared.
        return player != null && isPlaying() ? player.getDuration() : 0L;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && isPlaying() ? player.getCurrentPosition() : 0L;
    }

    @Override
    public void seekTo(final long milliseconds, final MediaPlayer.OnSeekCompleteListener listener) {
        if (player != null) {
            // A one-shot listener removes itself on completion and then notifies the caller's
            // listener with a null player argument. The target is narrowed to int milliseconds.
            player.setSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    if (player != null) {
                        player.setSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener)null);
                        if (listener != null) {
                            listener.onSeekComplete(null);
                        }
                    }
                }
            });
            player.seekTo((int) milliseconds);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Stored before applying, so the value is used by the next prepare even if applying it now
        // fails; failures are printed and swallowed.
        looping = isLooping;
        try {
            if (player != null) {
                player.setLooping(looping);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void setProxyDataSource(ProxyListener proxyListener, String url) {
        // The MediaPlayerConfigs switch chooses between registering the proxy listener on the
        // player and on the app-wide proxy server keyed by URL.
        if (MediaPlayerConfigs.isEnabled()) {
            player.registerProxyListener(proxyListener);
        } else {
            KwaiApp.getProxyServer().registerListener(proxyListener, url);
        }
    }

    @Override
    public boolean isBuffering() {
        // Reports the wrapped player's cache-enabled flag as buffering.
        return player.isCacheEnabled();
    }

    @Override
    public String getKwaiSignature() {
        return player.getKwaiSign();
    }

    /**
     * Captures a play request made without a surface. run replays it through setCacheFile when the
     * URL is empty and through setDataSource otherwise; a null file makes run do nothing.
     */
    class PendingPlay implements Runnable {
        File file;
        String url;
        String extra;

        public PendingPlay(String url, String videoToken, File file) {
            this.file = file;
            this.url = url;
            this.extra = videoToken;
        }

        @Override
        public void run() {
            if (file!= null) {
                if (TextUtils.isEmpty(url)) {
                    setCacheFile(file);
                } else {
                    setDataSource(url, extra, file);
                }
            }
        }
    }
}
