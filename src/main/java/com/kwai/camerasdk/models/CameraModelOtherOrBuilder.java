/*
 * Marker interface for read access to a protocol buffer message.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageOrBuilder;

public interface CameraModelOtherOrBuilder extends
        MessageOrBuilder {
}
