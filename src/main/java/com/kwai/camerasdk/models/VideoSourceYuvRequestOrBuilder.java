package com.kwai.camerasdk.models;

/**
 * Shared read view of VideoSourceYuvRequest and its builder. It adds nothing to MessageOrBuilder.
 */
public interface VideoSourceYuvRequestOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
