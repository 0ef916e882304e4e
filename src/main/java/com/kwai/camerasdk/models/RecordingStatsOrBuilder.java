package com.kwai.camerasdk.models;

/**
 * Shared read view of RecordingStats and its builder. It adds nothing to MessageOrBuilder.
 */
public interface RecordingStatsOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
