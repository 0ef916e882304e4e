/*
 * Holds width and height lists for the input frames a filter is about to get. Entry i of each list
 * describes the same frame, so both lists should be the same length.
 */
package com.kwai.video.editorsdk2;

import java.util.List;

/**
 * The size of each input frame an external filter is about to get.
 */
public class ExternalFilterFrameInfo {

    private final List<Integer> frameWidth;
    private final List<Integer> frameHeight;

    public ExternalFilterFrameInfo(List<Integer> frameWidth, List<Integer> frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public List<Integer> getFrameWidth() {
        return frameWidth;
    }

    public List<Integer> getFrameHeight() {
        return frameHeight;
    }
}
