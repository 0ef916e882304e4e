package com.kwai.camerasdk.models;

/**
 * Shared read view of DaenerysConfig and its builder. It adds nothing to MessageOrBuilder.
 */
public interface DaenerysConfigOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
