/*
 * Empty protobuf view interface that adds nothing beyond generic MessageOrBuilder reflection.
 */
package com.kwai.camerasdk.models;

public interface DuodenaryMessageOrBuilder extends
    com.google.protobuf.MessageOrBuilder {
}
