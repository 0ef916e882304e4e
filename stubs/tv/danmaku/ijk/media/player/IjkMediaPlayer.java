// Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is not served here): plays through the platform MediaPlayer; cache and tuning options are kept, not acted on.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.qos.StreamQosInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String VERSION = "1.0.0-platform";
    private static volatile int logLevel;
    private static volatile int kwaiLogLevel;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private final StreamQosInfo streamQosInfo = new StreamQosInfo();
    private final boolean cacheEnabled;
    private boolean prepared;
    private int tag;
    private OnLogEventListener logEventListener;
    private OnQosStatListener qosStatListener;
    private OnLiveAdaptiveQosStatListener liveAdaptiveQosStatListener;
    private OnLiveVoiceCommentListener liveVoiceCommentListener;

    private IjkMediaPlayer(Builder builder) {
        this.cacheEnabled = builder.cacheEnabled;
        player.setOnPreparedListener(mp -> prepared = true);
    }

    /** Builds a player with preload and cache settings. */
    public static class Builder {
        private final Context context;
        private int preLoadType;
        private long preLoadDurationMs = -1L;
        private boolean cacheEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPreLoadDurationMs(int preLoadType, long durationMs) {
            this.preLoadType = preLoadType;
            this.preLoadDurationMs = durationMs;
            return this;
        }

        public Builder enableCache(boolean enable) {
            this.cacheEnabled = enable;
            return this;
        }

        /** The platform player keeps no cache, so no cache session ever reports to it. */
        public Builder setCacheSessionListener(com.kwai.cache.CacheSessionListener listener) {
            return this;
        }

        public IjkMediaPlayer build() {
            return new IjkMediaPlayer(this);
        }
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void native_setLogLevel(int level) {
        // The level is only stored here, unlike ijkplayer, where this native call sets the level
        // of the native logger.
        logLevel = level;
    }

    public static void native_setKwaiLogLevel(int level) {
        kwaiLogLevel = level;
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        // The headers are dropped here, unlike ijkplayer, which sends them with each HTTP request.
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
        prepared = false;
    }

    public void release() {
        player.release();
        prepared = false;
    }

    public void seekTo(long positionMs) {
        // The position is cut to int milliseconds for the platform player, while ijkplayer takes
        // the full long.
        player.seekTo((int) positionMs);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** True once the source is prepared and can be started. */
    public boolean isPlayable() {
        return prepared;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        player.setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(this);
            }
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // The sample aspect ratio always reads 1:1 here, unlike ijkplayer, which reports the
        // stream's own sarNum and sarDen.
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        // Only the platform player's info codes arrive, so ijkplayer's own codes, such as rotation
        // changes, never do; the platform uses the same 3, 701 and 702 that IMediaPlayer declares.
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
        logEventListener = listener;
    }

    public void setOnPeriodicalQosStatListener(OnQosStatListener listener) {
        qosStatListener = listener;
    }

    public void setOnPeriodicalLiveAdaptiveQosStatListener(OnLiveAdaptiveQosStatListener listener) {
        liveAdaptiveQosStatListener = listener;
    }

    public void setOnLiveVoiceCommentListener(OnLiveVoiceCommentListener listener) {
        liveVoiceCommentListener = listener;
    }

    public void setOption(int category, String name, String value) {
        // Options are only kept in a map keyed as category:name, unlike ijkplayer, which hands
        // them to the native player, where they change decoding and buffering.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setConfig(KwaiPlayerConfig config) {
        options.put("config", config);
    }

    public void setConfigJson(String configJson) {
        options.put("configJson", configJson);
    }

    public void setTag1(int tag) {
        this.tag = tag;
    }

    public void setBufferTimeMax(float seconds) {
        options.put("bufferTimeMax", seconds);
    }

    public void setCacheKey(String cacheKey) {
        options.put("cacheKey", cacheKey);
    }

    public void setCacheMode(int mode) {
        options.put("cacheMode", mode);
    }

    public void setCacheFlags(int flags) {
        options.put("cacheFlags", flags);
    }

    public void setCacheUpstreamType(int type) {
        options.put("cacheUpstreamType", type);
    }

    public void setBufferedDataSourceType(int type) {
        options.put("bufferedDataSourceType", type);
    }

    public void setBufferedDataSourceSizeKB(int sizeKb) {
        options.put("bufferedDataSourceSizeKB", sizeKb);
    }

    public void setDataSourceSeekReopenThresholdKB(int thresholdKb) {
        options.put("dataSourceSeekReopenThresholdKB", thresholdKb);
    }

    public void setCurlBufferSizeKb(int sizeKb) {
        options.put("curlBufferSizeKb", sizeKb);
    }

    public void setHevcCodecName(String codecName) {
        options.put("hevcCodecName", codecName);
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /** Bitrate of the stream in bits per second; the platform player does not report it. */
    public long getBitrate() {
        return 0L;
    }

    /** Average output frame rate; the platform player does not report it. */
    public float getVideoAvgFps() {
        return 0f;
    }

    public String getKwaiSign() {
        return "";
    }

    public StreamQosInfo getStreamQosInfo() {
        return streamQosInfo;
    }

    /** Stops the periodic quality reports; none run here. */
    public void stopStatTimer() {
    }
}
