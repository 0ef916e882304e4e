package com.kwai.camerasdk.models;

/**
 * Shared read view of VideoFrameAttributes and its builder. It adds nothing to MessageOrBuilder.
 */
public interface VideoFrameAttributesOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
