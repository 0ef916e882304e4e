/*
 * Shows live playback diagnostics in a TextView that starts hidden. On bind it takes the player
 * from the shared video model and adds its listener to the shared listener set. A playback start
 * launches a 200 ms main-thread loop, and a playback stop cancels it. Each tick rebuilds the whole
 * text, but only while the view is visible. Destroy cancels the loop and removes the listener.
 */
package com.valtalix.android.kinder.business2.video.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.cache.AwesomeCache;
import com.kwai.player.debuginfo.model.AppVodQosDebugInfoNew;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business2.video.PlaybackCallback;
import com.valtalix.android.kinder.business2.video.VideoPlayer;
import com.valtalix.android.kinder.model.ResolvedHost;
import com.velbeno.plugin.media.player.MediaPlayerWrapper;
import com.velbeno.utility.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放Debug信息展示
 */
public class VideoDebugInfoPresenter extends Presenter {

    @BindView(R.id.video_info)
    TextView mVideoDebugInfoText;

    /**
     * Must be assigned before onBind, which reads its player without a null check; it also
     * supplies the current host and URL for the text.
     */
    VideoPlayer videoModel;
    /**
     * Must be non-null at onBind; adding debugListener here and removing it in onDestroy bounds
     * the callbacks to the presenter's lifetime.
     */
    Set<PlaybackCallback> playerListeners;

    private MediaPlayerWrapper player;
    /**
     * Starts empty, so the first updateDebugInfo call fills it and later calls reuse the cached
     * value.
     */
    private String playerVersion = "";
    /**
     * Handle of the running refresh loop, null whenever no loop is active.
     */
    private Disposable intervalDisposable;

    @Override
    protected void onCreate() {
        super.onCreate();

        // Every refresh path checks for VISIBLE, so no text is built while the view stays hidden.
        mVideoDebugInfoText.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops the interval so no tick writes to the view after destroy.
        if (null != intervalDisposable) {
            intervalDisposable.dispose();
            intervalDisposable = null;
        }

        // 移除播放监听器
        if (null != playerListeners) {
            playerListeners.remove(debugListener);
        }
    }

    @Override
    protected void onBind() {
        super.onBind();


        // Captured at bind time; if it is null, the immediate refresh is skipped and every later
        // tick does nothing.
        player = videoModel.player;

        // 监听播放器状态
        playerListeners.add(debugListener);

        // Fills the text right away instead of waiting up to 200 ms for the first tick.
        if (null != player && mVideoDebugInfoText.getVisibility() == View.VISIBLE) {
            updateDebugInfo(player.getCurrentPosition());
        }
    }

    private PlaybackCallback debugListener = new PlaybackCallback() {

        @Override
        public void onPlaybackStarted() {
            // The previous loop is disposed first, so repeated start callbacks never leave two
            // timers writing the same view.
            if (null != intervalDisposable) {
                intervalDisposable.dispose();
                intervalDisposable = null;
            }
            // Emits every 200 ms, about five refreshes a second, and switches to the main thread
            // because updateDebugInfo writes to a TextView.
            intervalDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {
                        if (null != player && mVideoDebugInfoText.getVisibility() == View.VISIBLE) {
                            updateDebugInfo(player.getCurrentPosition());
                        }
                    })
                    .subscribe();
        }

        @Override
        public void onPlaybackStopped() {
            // Only the loop stops; the last text stays on screen until the next start or bind.
            if (null != intervalDisposable) {
                intervalDisposable.dispose();
                intervalDisposable = null;
            }
        }
    };

    void updateDebugInfo(long playtime) {
        if (StringUtils.isEmpty(playerVersion)) {
            playerVersion = IjkMediaPlayer.getVersion();
        }
        StringBuilder builder = new StringBuilder();
        // Bitrate is divided by 1000 for the kbps field, so a reported 1500000 prints as 1500.00;
        // the frame rate keeps one decimal.
        builder.append(String.format(Locale.US, "@[%dx%d][fps: %.1f][kbps: %.2f]\n",
                player.getVideoWidth(),
                player.getVideoHeight(),
                player.getVideoFrameRate(),
                player.getBitrate() / 1000f));

        ResolvedHost resolved = videoModel.getCurrentHost();
        if (resolved != null && resolved.dnsInfo != null) {
            builder.append("@HttpDns: ")
                    .append(resolved.dnsInfo.host)
                    .append(" -> ")
                    .append(resolved.dnsInfo.valid)
                    .append(" -> ")
                    .append(resolved.dnsInfo.address)
                    .append("\n");
        } else {
            // Without DNS info the line keeps the same separators with blank fields, so the layout
            // of the text does not change.
            builder.append("@HttpDns: ")
                    .append("")
                    .append(" -> ")
                    .append("")
                    .append(" -> ")
                    .append("")
                    .append("\n");
        }

        // Prefers the model's URL and falls back to the player's data source when the model is
        // null.
        builder.append("@PlayingUrl: ").append(videoModel != null ? videoModel.url:player.getDataSource()).append("\n");
        builder.append("@VideoDuration: ").append(StringUtils.formatSeconds(player.getDuration())).append("s\n");
        builder.append("@CurrentTime: ").append(StringUtils.formatSeconds(playtime)).append("s\n");
        builder.append(String.format(Locale.US, "fps: %.2f / %.2f\n", player.getOutputFramesPerSecond(),
                player.getDecodeFramesPerSecond()));
        builder.append(String.format("@播放器version:%s \n", playerVersion));

        AppVodQosDebugInfoNew avqdin = null;
        // The QoS section is added only when the player returns debug info that carries it;
        // otherwise the text ends after the version line.
        com.kwai.player.debuginfo.model.PlayerDebugInfo debugInfo = player.getDebugInfo();
        if (debugInfo != null) {
            avqdin = debugInfo.appVodQosDebugInfo;
        }
        if (avqdin != null) {
            builder.append("@错误码:" + avqdin.lastError + "\n");
            builder.append("@播放状态:" + avqdin.currentState + "\n");
            builder.append(String.format(Locale.US, "@[ip:%s][host:%s]\n",
                    avqdin.serverIp, avqdin.host));
            builder.append("@DNS解析:" + avqdin.costDnsAnalyze + "ms\n");
            builder.append("@HTTP建连:" + avqdin.costHttpConnect + "ms\n");
            builder.append("@HTTP首字节:" + avqdin.costFirstHttpData + "ms\n");
            builder.append("@首屏总耗时：" + avqdin.totalCostFirstScreen + "ms\n");
            builder.append("  -- 媒体流打开:" + avqdin.stepCostOpenInput + "ms\n");
            builder.append("  -- 媒体流信息分析:" + avqdin.stepCostFindStreamInfo + "ms\n");
            builder.append("  -- 视频解码器初始化:" + avqdin.stepCostOpenDecoder + "ms\n");
            builder.append("  -- 解码器收到首个视频帧:" + avqdin.stepCostPreFirstFrameDecode + "ms\n");
            builder.append("  -- 解析出首个视频包:" + avqdin.stepCostAfterFirstFrameDecode + "ms\n");
            builder.append("  -- 首个视频帧渲染:" + avqdin.stepCostFirstFrameRender + "ms\n");
            builder.append("@VideoCodec:" + avqdin.metaVideoDecoderInfo + "\n");
            builder.append("@AudioCodec:" + avqdin.metaAudioDecoderInfo + "\n");
            builder.append(String.format(Locale.US, "@ %s\n", avqdin.playerConfigInfo));
            builder.append(String.format(Locale.US, "@[开启预加载:%b][预加载完成:%b] \n",
                    avqdin.usePreLoad, avqdin.preLoadFinish));
            builder.append("@UseNativeCache:" + avqdin.cacheEnabled + "\n");
            // Cache details are listed only when the native cache is reported enabled.
            if (avqdin.cacheEnabled) {
                builder.append(String.format(Locale.US, " -- CacheTypeInfo: [%s]/[%s][%s]\n",
                        avqdin.cacheDataSourceType,
                        avqdin.cacheUpstreamType,
                        avqdin.bufferedDatasourceType));
                builder.append(String.format(Locale.US, " -- CacheBufferDsInfo: [SizeKb:%s][SeekThKb:%s]\n",
                        avqdin.bufferedDataSourceSizeKb,
                        avqdin.bufferedDataSourceSeekThresholdKb));
                // Byte counts are divided by 1024*1024 as floats, so 5242880 downloaded bytes
                // prints as 5.000MB.
                builder.append(String.format(Locale.US, "  -- 当前视频缓存情况: %.3fMB/%.3fMB\n",
                        (avqdin.cacheDownloadedBytes / (1024 * 1024f)),
                        (avqdin.cacheTotalBytes / (1024 * 1024f))));
                builder.append(String.format(Locale.US, "  -- ReOpen次数: %d\n",
                        avqdin.cacheReopenCntBySeek));
                // These figures come from static AwesomeCache calls and cover the whole cache, not
                // just the current video.
                builder.append(String.format(Locale.US, "  -- Cache总空间(已使用/上限): %.3fMB/%.3fMB\n",
                        (AwesomeCache.getCachedBytes() / (1024 * 1024f)),
                        (AwesomeCache.getCacheBytesLimit() / (1024 * 1024f))));
                builder.append(String.format(Locale.US, "  -- PlayingUrl:%s \n",
                        avqdin.cacheCurrentReadingUri));
            }
            builder.append("@Comment:" + avqdin.metaComment + "\n");
        }

        // Each call replaces the entire text rather than appending to it.
        mVideoDebugInfoText.setText(builder.toString());
    }
}
