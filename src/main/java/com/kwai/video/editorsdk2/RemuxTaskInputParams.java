/*
 * Getters only; the values come from RemuxTaskInputParamsBuilder.build, which returns this type.
 */
package com.kwai.video.editorsdk2;

/**
 * One input of a remux task: file, time range and which stream to take.
 */
public interface RemuxTaskInputParams {
    String getPath();

    double getStartTime();

    double getDuration();

    RemuxTaskInputStreamType getType();
}
