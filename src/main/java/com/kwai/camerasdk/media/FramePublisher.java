/*
 * Delivers each published frame to every registered sink in order of registration; all three
 * methods lock the publisher, so sinks run while the lock is held.
 */
package com.kwai.camerasdk.media;

import java.util.ArrayList;
import java.util.List;

public class FramePublisher {
    private List<FrameSink> sinks = new ArrayList<>();

    public synchronized void publishMediaFrame(MediaFrame mediaMediaFrame) {
        for (FrameSink processor : sinks) {
            processor.onFrame(mediaMediaFrame);
        }
    }

    public synchronized void addSink(FrameSink sink) {
        // A sink already in the list, by equals, is not added a second time.
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public synchronized void removeSink(FrameSink sink) {
        if (sinks.contains(sink)) {
            sinks.remove(sink);
        }
    }
}
