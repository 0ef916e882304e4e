/*
 * Receives, on the main thread, messages of a payload type registered on LongConnection, already
 * parsed into the class given at registration.
 */
package com.velbeno.livestream.longconnection;

import com.google.protobuf.nano.MessageNano;

/**
 * Receives the server messages of one payload type, parsed into their proto class.
 */
public interface SCMessageListener<T extends MessageNano> {

    void onMessageReceived(T message);
}
