/*
 * Read-only decoder figures for one export: decode time as an average and as 5th, 50th and 95th
 * percentiles in milliseconds; frame size and rate; the decoder's type, module, codec and config;
 * seek cost percentiles and seek count. serializeToMap returns all of these as key-value pairs.
 */
package com.kwai.video.editorsdk2;

import java.util.Map;

/**
 * Decoder statistics of an export task: timings, seeks and the decoder in use.
 */
public interface ExportTaskDecoderStats {
    double getDecoderAvgMs();

    double getDecoderPercentile5Ms();

    double getDecoderPercentile50Ms();

    double getDecoderPercentile95Ms();

    int getWidth();

    int getHeight();

    int getTimeIndex();

    double getFrameRate();

    String getDecoderType();

    String getModule();

    String getCodecName();

    double getAverageSeekCostMs();

    double getSeekCostP5Ms();

    double getSeekCostP50Ms();

    double getSeekCostP95Ms();

    int getSeekCount();

    String getDecoderConfig();

    boolean isFieldContent();

    int getMcbbErrorCode();

    int getAverageIdrInterval();

    String getConfigTVDType();

    Map<String, Object> serializeToMap();
}
