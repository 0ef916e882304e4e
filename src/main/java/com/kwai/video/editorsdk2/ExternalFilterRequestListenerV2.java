/*
 * init hands over the shared EGL context, and releaseFilter ends the filter. Original and
 * processed frames each have a pair: a will method that sees the frame sizes and returns the data
 * format wanted, and a filter method that gets the request.
 */
package com.kwai.video.editorsdk2;

/**
 * An app filter the player or an export runs each frame through: before and after the editor's
 * own processing.
 */
public interface ExternalFilterRequestListenerV2 {
    void init(ExternalFilterInitParams params);

    ExternalFilterDataFormatConfig willFilterOriginalFrame(ExternalFilterFrameInfo info);

    ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request);

    ExternalFilterDataFormatConfig willFilterProcessedFrame(ExternalFilterFrameInfo info);

    ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request);

    void releaseFilter(ExternalFilterReleaseParams params);
}
