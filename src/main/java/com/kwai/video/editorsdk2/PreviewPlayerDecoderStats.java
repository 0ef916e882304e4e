package com.kwai.video.editorsdk2;

/**
 * Decoder statistics of a preview player; the same figures as an export task's.
 */
public interface PreviewPlayerDecoderStats extends ExportTaskDecoderStats {
}
