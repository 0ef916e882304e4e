package com.kwai.camerasdk.models;

/**
 * Shared read view of Transform and its builder. It adds nothing to MessageOrBuilder.
 */
public interface TransformOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
