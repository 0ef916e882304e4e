/*
 * Contract for long-connection connectors: listener setup, connecting and reconnecting with a
 * client, anchor and audience state changes, and status queries; FallbackLiveConnector and
 * HorseRaceLiveConnector both implement it.
 */
package com.kwai.gzone.live.opensdk.longconnection;

import com.google.protobuf.nano.MessageNano;
import com.velbeno.livestream.longconnection.ConnectionExceptionListener;
import com.velbeno.livestream.longconnection.LiveStreamListener;
import com.velbeno.livestream.longconnection.LongConnectionClient;
import com.velbeno.livestream.longconnection.MessageListener;
import com.velbeno.livestream.longconnection.SCMessageListener;
import com.velbeno.livestream.longconnection.TimeListener;

public interface LiveConnector {

    void setErrorListener(ConnectionExceptionListener listener);
    void setConnectionListener(MessageListener listener);
    void addMessageListener(LiveStreamListener listener);
    void addHeartbeatListener(TimeListener listener);
    <T extends MessageNano> void registerSCMessageListener(
            int messageType, Class<T> messageClass, SCMessageListener<T> listener);
    void connect(LongConnectionClient client);
    void resume();
    void start();
    void startPlayback();
    void pauseAnchor();
    void pauseAnchorForShare();
    /**
     * In HorseRaceLiveConnector this is final: connect and reconnect throw afterwards.
     */
    void pauseAudience();
    boolean isConnected();
    void reconnect(LongConnectionClient client);
    LongConnectionClient.ConnectionState getConnectionStatistics();
}
