package com.valtalix.android.kinder.moments.event;

/**
 * Marker event: every moment video player pauses.
 */
public class VideoPauseEvent {
}
