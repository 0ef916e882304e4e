/*
 * Each push names its owner id and its command, with raw payload bytes.
 */
package com.kwai.chat.sdk.signal;

/**
 * Receives the signal pushes whose commands it was registered for.
 */
public interface KwaiSignalListener {
    void onSignalReceive(String ownerId, String command, byte[] payload);
}
