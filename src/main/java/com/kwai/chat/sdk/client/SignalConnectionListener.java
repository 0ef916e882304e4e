/*
 * KwaiIMManagerInternal.connect builds one of these to relay link events to its login listener.
 */
package com.kwai.chat.sdk.client;

/**
 * Told when the signal link connects, closes or fails.
 */
public interface SignalConnectionListener {
    void onConnected();

    void onClosed();

    void onFailed(int code, String reason);
}
