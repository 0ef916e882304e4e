package com.kwai.imsdk.internal.event;

/**
 * Asks for the periodic sync to start.
 */
public class SyncStartEvent {
}
