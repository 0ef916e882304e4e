/*
 * Maps finger travel in px to content pull in px for RefreshLayout.
 */
package com.valtalix.android.kinder.widget.refresh;

/**
 * Turns how far the finger dragged into how far the content is pulled.
 */
public interface RefreshHandler {
    float pullDistance(float dragged);
}
