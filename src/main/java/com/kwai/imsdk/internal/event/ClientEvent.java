/*
 * Implementers expose the client id they carry, so a receiver can tell which account an event is
 * for.
 */
package com.kwai.imsdk.internal.event;

/**
 * An event that names the client (account) it belongs to.
 */
public interface ClientEvent {
    String getClientId();
}
