package com.kwai.camerasdk.models;

/**
 * Shared read view of DaenerysCaptureConfig and its builder. It adds nothing to MessageOrBuilder.
 */
public interface DaenerysCaptureConfigOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
