/*
 * Receives a long connection's failures split by origin: server, channel or client. onException
 * routes any Throwable to the right one of these.
 */
package com.velbeno.livestream.longconnection;

import com.velbeno.livestream.longconnection.exception.ChannelException;
import com.velbeno.livestream.longconnection.exception.ClientException;
import com.velbeno.livestream.longconnection.exception.ServerException;

/**
 * Told of the failures of a long connection: an error the server sent, a broken channel, or a
 * failure on this side (timeouts included).
 */
public interface ConnectionExceptionListener {

    void onServerException(ServerException exception);

    void onChannelException(ChannelException exception);

    void onClientException(ClientException exception);

    /**
     * Hands any failure to the matching callback; one of no known kind counts as a client one.
     */
    default void onException(Throwable error) {
        // Checks run in this order. A ConnectTimeoutException, being a ClientException, ends up in
        // onClientException.
        if (error instanceof ServerException) {
            onServerException((ServerException) error);
        } else if (error instanceof ChannelException) {
            onChannelException((ChannelException) error);
        } else if (error instanceof ClientException) {
            onClientException((ClientException) error);
        } else {
            // Any other Throwable is wrapped as the cause of a new ClientException.
            onClientException(new ClientException(error));
        }
    }
}
