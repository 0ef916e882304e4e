package com.kwai.camerasdk.models;

/**
 * Shared read view of Stats and its builder. It adds nothing to MessageOrBuilder.
 */
public interface StatsOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
