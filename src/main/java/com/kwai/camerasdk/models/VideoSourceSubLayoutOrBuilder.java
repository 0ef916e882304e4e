package com.kwai.camerasdk.models;

/**
 * Shared read view of VideoSourceSubLayout and its builder. It adds nothing to MessageOrBuilder.
 */
public interface VideoSourceSubLayoutOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
