package com.kwai.camerasdk.models;

/**
 * Shared read view of VideoSourceLayout and its builder. It adds nothing to MessageOrBuilder.
 */
public interface VideoSourceLayoutOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
