/*
 * Exposes one decoder statistics proto through three statistics interfaces and turns it into a
 * flat map for reporting. Each getter returns one proto field unchanged. serializeToMap gathers
 * them under snake_case keys, rounding the timing values to four decimals, and falls back to an
 * empty map if anything throws.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class DecoderStatsImpl implements ExportTaskDecoderStats, PreviewPlayerDecoderStats,
        ThumbnailGeneratorDecoderStats {

    /**
     * The constructor keeps this reference without copying it, so getters read the proto's fields
     * as they are at call time.
     */
    private EditorSdk2.PrivateDecoderStats proto;

    DecoderStatsImpl(EditorSdk2.PrivateDecoderStats proto) {
        this.proto = proto;
    }

    /**
     * Formats with Locale.US so the decimal separator is '.', which parseDouble needs; for example
     * 12.345678 becomes "12.3457", then 12.3457.
     */
    private double roundToFourDecimals(double value) {
        return Double.parseDouble(String.format(Locale.US, "%.4f", value));
    }

    @Override
    public double getDecoderAvgMs() {
        return proto.averageMs;
    }

    @Override
    public double getDecoderPercentile5Ms() {
        return proto.percentile5;
    }

    @Override
    public double getDecoderPercentile50Ms() {
        return proto.percentile50;
    }

    @Override
    public double getDecoderPercentile95Ms() {
        return proto.percentile95;
    }

    @Override
    public int getWidth() {
        return proto.width;
    }

    @Override
    public int getHeight() {
        return proto.height;
    }

    @Override
    public int getTimeIndex() {
        return proto.timeIndex;
    }

    @Override
    public double getFrameRate() {
        return proto.frameRate;
    }

    @Override
    public String getDecoderType() {
        return proto.decoderType;
    }

    @Override
    public String getModule() {
        return proto.module;
    }

    @Override
    public String getCodecName() {
        return proto.codecName;
    }

    @Override
    public double getAverageSeekCostMs() {
        return proto.averageSeekCostMs;
    }

    @Override
    public double getSeekCostP5Ms() {
        return proto.seekCostMs5;
    }

    @Override
    public double getSeekCostP50Ms() {
        return proto.seekCostMs50;
    }

    @Override
    public double getSeekCostP95Ms() {
        return proto.seekCostMs95;
    }

    @Override
    public int getSeekCount() {
        return proto.seekCount;
    }

    @Override
    public String getDecoderConfig() {
        return proto.decoderConfig;
    }

    @Override
    public boolean isFieldContent() {
        return proto.isFieldContent;
    }

    @Override
    public int getMcbbErrorCode() {
        return proto.mcbbErrorCode;
    }

    @Override
    public int getAverageIdrInterval() {
        return proto.averageIdrInterval;
    }

    @Override
    public String getConfigTVDType() {
        return proto.configTvdType;
    }

    /**
     * Builds a new HashMap on each call; the four decode timings and the four seek costs are
     * rounded, and the other fields go in as read.
     */
    @Override
    public Map<String, Object> serializeToMap() {
        Map<String, Object> result;
        try {
            result = new HashMap<>();
            result.put("decoder_avg_ms", roundToFourDecimals(getDecoderAvgMs()));
            result.put("decoder_percentile_5_ms", roundToFourDecimals(getDecoderPercentile5Ms()));
            result.put("decoder_percentile_50_ms", roundToFourDecimals(getDecoderPercentile50Ms()));
            result.put("decoder_percentile_95_ms", roundToFourDecimals(getDecoderPercentile95Ms()));
            result.put("width", getWidth());
            result.put("height", getHeight());
            result.put("time_index", getTimeIndex());
            // The frame rate goes in without rounding.
            result.put("frame_rate", getFrameRate());
            // Joins two fields with '_', for example "hw" and "h264" give "hw_h264"; a null field
            // appears as the text "null".
            result.put("decoder_type", getDecoderType() + "_" + getCodecName());
            result.put("module", getModule());
            result.put("average_seek_cost_ms", roundToFourDecimals(getAverageSeekCostMs()));
            result.put("seek_cost_ms_5", roundToFourDecimals(getSeekCostP5Ms()));
            result.put("seek_cost_ms_50", roundToFourDecimals(getSeekCostP50Ms()));
            result.put("seek_cost_ms_95", roundToFourDecimals(getSeekCostP95Ms()));
            result.put("seek_count", getSeekCount());
            result.put("decoder_config", getDecoderConfig());
            result.put("is_field_content", isFieldContent());
            result.put("mcbb_error_code", getMcbbErrorCode());
            result.put("average_idr_interval", getAverageIdrInterval());
            result.put("config_tvd_type", getConfigTVDType());
        } catch (Exception e) {
            EditorSdkLogger.e("EditorSdk2", "DecoderStats Exception in serializeToMap", e);
            result = Collections.emptyMap();
        }
        return result;
    }

}
