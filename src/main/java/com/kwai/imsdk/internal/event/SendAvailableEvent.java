package com.kwai.imsdk.internal.event;

/**
 * The link can send again.
 */
public class SendAvailableEvent {
}
