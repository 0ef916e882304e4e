/*
 * A plain bag of on-demand playback figures that PlayerDebugInfo carries; nothing here computes or
 * checks the values.
 */
package com.kwai.player.debuginfo.model;

/** What an on-demand player reports of its playback: state, network and start-up costs, codecs, cache. */
public class AppVodQosDebugInfoNew {
    public String lastError;
    public String currentState;
    public String serverIp;
    public String host;
    /**
     * The cost fields time the network steps and each start-up stage up to the first rendered
     * frame. Their unit is not fixed by this class.
     */
    public long costDnsAnalyze;
    public long costHttpConnect;
    public long costFirstHttpData;
    public long totalCostFirstScreen;
    public long stepCostOpenInput;
    public long stepCostFindStreamInfo;
    public long stepCostOpenDecoder;
    public long stepCostPreFirstFrameDecode;
    public long stepCostAfterFirstFrameDecode;
    public long stepCostFirstFrameRender;
    public String metaVideoDecoderInfo;
    public String metaAudioDecoderInfo;
    public String playerConfigInfo;
    public boolean usePreLoad;
    public boolean preLoadFinish;
    public boolean cacheEnabled;
    public String cacheDataSourceType;
    public String cacheUpstreamType;
    public String bufferedDatasourceType;
    /**
     * The buffered data source sizes are in kilobytes, as the Kb suffix says.
     */
    public int bufferedDataSourceSizeKb;
    public int bufferedDataSourceSeekThresholdKb;
    /**
     * Downloaded and total cache sizes are in bytes. For example, 512 of 2048 means a quarter of
     * the resource is cached.
     */
    public long cacheDownloadedBytes;
    public long cacheTotalBytes;
    public int cacheReopenCntBySeek;
    public String cacheCurrentReadingUri;
    public String metaComment;
}
