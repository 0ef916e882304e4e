/*
 * An immutable bundle for one filter call: the input frames, the render position, a flag for the
 * first request after a seek, and the target framebuffer. Every getter returns exactly what the
 * constructor received.
 */
package com.kwai.video.editorsdk2;

import java.util.List;

/**
 * One frame to filter: the input frames, the render position, and the framebuffer to draw into.
 */
public class ExternalFilterRequest {

    private final List<ExternalFilterFrameData> frameData;
    private final double renderPos;
    /**
     * True on the first request after a seek, so a filter that keeps state between frames knows it
     * can reset that state.
     */
    private final boolean firstRequestAfterSeek;
    /**
     * An integer framebuffer handle that the filter draws into.
     */
    private final int targetFbo;

    public ExternalFilterRequest(List<ExternalFilterFrameData> frameData, double renderPos,
                                 boolean firstRequestAfterSeek, int targetFbo) {
        this.frameData = frameData;
        this.renderPos = renderPos;
        this.firstRequestAfterSeek = firstRequestAfterSeek;
        this.targetFbo = targetFbo;
    }

    public List<ExternalFilterFrameData> getFrameData() {
        return frameData;
    }

    /** The render position in seconds. */
    public double getRenderPos() {
        return renderPos;
    }

    public boolean isFirstRequestAfterSeek() {
        return firstRequestAfterSeek;
    }

    public int getTargetFbo() {
        return targetFbo;
    }
}
