package com.kwai.camerasdk.models;

/**
 * Shared read view of CameraCapability and its builder. It adds nothing to MessageOrBuilder.
 */
public interface CameraCapabilityOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
