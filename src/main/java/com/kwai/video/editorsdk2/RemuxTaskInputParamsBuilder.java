/*
 * Each setter returns the builder so calls chain, and build turns the values set so far into one
 * RemuxTaskInputParams.
 */
package com.kwai.video.editorsdk2;

/**
 * Builds the parameters of one remux input.
 */
public interface RemuxTaskInputParamsBuilder {
    RemuxTaskInputParamsBuilder setPath(String path);

    RemuxTaskInputParamsBuilder setStartTime(double time);

    RemuxTaskInputParamsBuilder setDuration(double duration);

    RemuxTaskInputParamsBuilder setType(RemuxTaskInputStreamType type);

    RemuxTaskInputParams build();
}
