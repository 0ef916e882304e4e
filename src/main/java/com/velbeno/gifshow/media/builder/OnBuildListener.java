/*
 * Receives progress as current out of max. Returning true asks the builder to stop.
 */
package com.velbeno.gifshow.media.builder;

/**
 * Progress of a build; returning true asks the builder to stop.
 */
public interface OnBuildListener {
    boolean onProgressChanged(int current, int max);
}
