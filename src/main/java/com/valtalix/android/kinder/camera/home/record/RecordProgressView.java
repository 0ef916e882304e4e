/*
 * Contract for a segmented progress bar: callers set a max and progress, cut or remove segments,
 * and toggle head blinking and last-segment highlighting.
 */
package com.valtalix.android.kinder.camera.home.record;

public interface RecordProgressView {

    void setMax(int max);

    int getProgress();

    void setProgress(int progress);

    void setHeadBlinkEnable(boolean enable);

    void makeSegment();

    void setVisibility(int visibility);

    void removeLastSegment();

    void startProgressHeadBlink();

    void stopProgressHeadBlink();

    boolean hasSegments();

    boolean hasNewDataToMakeSegment();

    void removeAllSegments();

    void enableLastSegmentHighlight();

    void disableLastSegmentHighlight();

    boolean lastSegmentHighlightEnabled();
}
