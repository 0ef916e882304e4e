package com.kwai.video.editorsdk2;

/**
 * Decoder statistics of a thumbnail generator; the same figures as an export task's.
 */
public interface ThumbnailGeneratorDecoderStats extends ExportTaskDecoderStats {
}
