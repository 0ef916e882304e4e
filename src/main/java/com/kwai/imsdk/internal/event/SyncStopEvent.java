package com.kwai.imsdk.internal.event;

/**
 * Asks for the periodic sync to stop.
 */
public class SyncStopEvent {
}
