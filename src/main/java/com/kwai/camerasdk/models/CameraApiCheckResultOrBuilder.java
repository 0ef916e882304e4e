package com.kwai.camerasdk.models;

/**
 * Shared read view of CameraApiCheckResult and its builder. It adds nothing to MessageOrBuilder.
 */
public interface CameraApiCheckResultOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
