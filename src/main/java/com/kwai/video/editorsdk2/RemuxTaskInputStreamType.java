/*
 * Chosen per input with RemuxTaskInputParamsBuilder.setType and read back through getType.
 */
package com.kwai.video.editorsdk2;

/**
 * Which streams of a remux input are taken.
 */
public enum RemuxTaskInputStreamType {
    AUDIO_AND_VIDEO,
    AUDIO_ONLY,
    VIDEO_ONLY
}
