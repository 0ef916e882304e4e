/*
 * Base for published frames; mediaType returns one of these two constants to tell video from
 * audio.
 */
package com.kwai.camerasdk.media;

public abstract class MediaFrame {
    public static final int kMediaDataTypeVideo = 0;
    public static final int kMediaDataTypeAudio = 1;

    public abstract int mediaType();
}
