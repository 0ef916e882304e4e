/*
 * Each call returns a new protobuf builder with every field at its default, so edits to one
 * builder never reach another.
 */
package com.kwai.camerasdk;

import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DaenerysConfig;

/**
 * Starting points for the engine's configs: builders that callers fill in.
 */
public class DaenerysConfigBuilder {

    public static DaenerysConfig.Builder defaultBuilder() {
        return DaenerysConfig.newBuilder();
    }

    public static DaenerysCaptureConfig.Builder defaultCaptureConfigBuilder() {
        return DaenerysCaptureConfig.newBuilder();
    }
}
