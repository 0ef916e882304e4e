/*
 * Halves a downward drag and turns an upward one into no pull: 100 px dragged gives 50, and -30
 * gives 0.
 */
package com.valtalix.android.kinder.widget.refresh;

/**
 * The content follows the finger at half its speed.
 */
public class DefaultRefreshHandler implements RefreshHandler {

    @Override
    public float pullDistance(float dragged) {
        return Math.max(0f, dragged) / 2f;
    }
}
