/*
 * Receives each frame that a FramePublisher publishes, while the publisher's lock is held.
 */
package com.kwai.camerasdk.media;

public interface FrameSink {
    void onFrame(MediaFrame mediaMediaFrame);
}
