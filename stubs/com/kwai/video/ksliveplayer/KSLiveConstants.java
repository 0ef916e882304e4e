// Stand-in for the live player's constants (not in the first commit): the annotations that mark event and error codes.
package com.kwai.video.ksliveplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KSLiveConstants {

    /** The stream is ready: the first frame has been rendered. */
    public static final int EVENT_STREAM_READY = 104;

    @Retention(RetentionPolicy.SOURCE)
    public @interface KSLivePlayerEventType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface KSLivePlayerErrorType {
    }
}
