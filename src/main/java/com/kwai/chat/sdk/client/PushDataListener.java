/*
 * A push arrives as a command name and raw payload bytes.
 */
package com.kwai.chat.sdk.client;

/**
 * Takes the pushes of the commands it accepts.
 */
public interface PushDataListener {
    boolean isAcceptCmd(String cmd);

    void handlePush(String cmd, byte[] payload);
}
