/*
 * Replaces raw frame timestamps with evenly paced ones. The first 4 frames only record the raw
 * time. The next 10 fill a window of frame-to-frame deltas. After that, each output is placed at
 * the last output plus either 33 or the window's mean delta, or at the raw time when the frame
 * came too late for either.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import java.util.ArrayList;

public class FrameTimeSmoother {
    private final int warmupFrames = 4;
    private final int windowSize = 10;
    private final float scale = 1.3f;
    private long sumDelta;
    private long lastRawTime;
    private long lastOutputTime;
    private ArrayList<Long> deltas = new ArrayList<>();
    private int frameCount = -1;

    public long smooth(long rTime) {
        frameCount++;
        if (frameCount < warmupFrames) {
            lastRawTime = rTime;
            return rTime;
        } else {
            long delta = rTime - lastRawTime;
            if (frameCount < warmupFrames + windowSize) {
                sumDelta += delta;
                deltas.add(delta);
                lastOutputTime = rTime;
                lastRawTime = rTime;
                return rTime;
            } else {
                // The deltas list is a ring buffer. Slot (frameCount - 4) % 10 holds the oldest
                // delta, which is swapped out of sumDelta and the list.
                sumDelta -= deltas.get((frameCount - warmupFrames) % windowSize);
                sumDelta += delta;
                deltas.set((frameCount - warmupFrames) % windowSize, delta);

                long smoothedTime = sumDelta / windowSize;
                lastRawTime = rTime;
                // Example with a mean of 33 and a last output of 1000. A raw time of 1020 outputs
                // 1033. A raw time of 1040 is under 1000 + 1.3 * 33 (about 1042.9), so it also
                // outputs 1033. A raw time of 1050 outputs 1050.
                if (rTime - lastOutputTime < 33) {
                    lastOutputTime += 33;
                    return lastOutputTime;
                } else if (rTime < lastOutputTime + scale * smoothedTime) {
                    lastOutputTime += smoothedTime;
                    return lastOutputTime;
                }
                lastOutputTime = rTime;
                return rTime;
            }
        }
    }

}
