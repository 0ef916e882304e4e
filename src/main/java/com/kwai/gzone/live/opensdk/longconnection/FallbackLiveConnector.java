/*
 * Connects one long-lived LongConnection to a server picked from a ranked list, and moves to the
 * next server on each reconnect. Every connect or reconnect ranks the given names again by probe
 * results, putting fast servers first, then slow, then unknown. connect keeps the server already
 * chosen, while reconnect advances from it. The chosen server's info is put on the supplied
 * client, which is then handed to the connection before connecting. Listener and state calls go
 * straight to that same connection object.
 */
package com.kwai.gzone.live.opensdk.longconnection;

import com.google.protobuf.nano.MessageNano;
import com.kwai.gzone.live.opensdk.LongConnTester;
import com.velbeno.livestream.longconnection.ConnectionExceptionListener;
import com.velbeno.livestream.longconnection.LiveStreamListener;
import com.velbeno.livestream.longconnection.LongConnection;
import com.velbeno.livestream.longconnection.LongConnectionClient;
import com.velbeno.livestream.longconnection.MessageListener;
import com.velbeno.livestream.longconnection.SCMessageListener;
import com.velbeno.livestream.longconnection.TimeListener;

import java.util.ArrayList;
import java.util.List;

public class FallbackLiveConnector implements LiveConnector {
    /**
     * The one connection used for the connector's whole life; reconnects give it a new client
     * rather than replacing it.
     */
    LongConnection connection = new LongConnection();
    /**
     * Server currently in use; null until the first connect, after which reconnect finds it in the
     * ranked list by URI.
     */
    private LongConnectionClient.ConnectionState currentServer;
    private final List<String> serverNames;

    /**
     * The list is kept by reference and read again on every connect and reconnect, so it must hold
     * at least one name when connecting, or get(0) in connect throws.
     */
    public FallbackLiveConnector(List<String> sortedServerNames) {
        this.serverNames = sortedServerNames;
    }

    @Override
    public void setErrorListener(ConnectionExceptionListener listener) {
        connection.setExceptionListener(listener);
    }

    @Override
    public void setConnectionListener(MessageListener listener) {
        connection.setMessageListener(listener);
    }

    @Override
    public void addMessageListener(LiveStreamListener listener) {
        connection.setLiveStreamListener(listener);
    }

    @Override
    public void addHeartbeatListener(TimeListener listener) {
        connection.setTimeListener(listener);
    }

    @Override
    public <T extends MessageNano> void registerSCMessageListener(int messageType, Class<T> messageClass, SCMessageListener<T> listener) {
        connection.registerSCMessageListener(messageType, messageClass, listener);
    }

    @Override
    public void connect(LongConnectionClient longConnectionClient) {
        List<LongConnectionClient.ConnectionState> fallbackList = sortServersBySpeed(serverNames);
        // Only the first connect picks the top-ranked server; later connects stay on whatever
        // server earlier calls chose, even if the ranking has changed.
        if (currentServer == null) {
            currentServer = fallbackList.get(0);
        }
        // The client returned by setServerUriInfo is the one passed on, so the server choice
        // travels with it.
        longConnectionClient = longConnectionClient.setServerUriInfo(currentServer);
        startConnection(longConnectionClient);
    }

    @Override
    public void resume() {
        connection.resume();
    }

    @Override
    public void start() {
        connection.setState(0);
        connection.syncState();
    }

    @Override
    public void startPlayback() {
        connection.setState(2);
        connection.syncState();
    }

    @Override
    public void pauseAnchor() {
        connection.setState(1);
        connection.syncState();
    }

    @Override
    public void pauseAnchorForShare() {
        // Unlike start, the state is set without syncState, so the change is not pushed at once.
        connection.setState(0);
    }

    @Override
    public void pauseAudience() {
        connection.stop();
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public void reconnect(LongConnectionClient longConnectionClient) {
        List<LongConnectionClient.ConnectionState> fallbackList = sortServersBySpeed(this.serverNames);
        // switch to the server following the current one, wrapping around
        for (int i = 0; i < fallbackList.size(); i++) {
            // URIs are compared because the ranked list holds new ConnectionState objects on every
            // call. Example: ranked [A, B, C] with current C matches at index 2, and (2 + 1) % 3 =
            // 0 picks A. If the current URI is no longer listed, nothing matches and the same
            // server is used again.
            if (fallbackList.get(i).getServerUri().equals(currentServer.getServerUri())) {
                currentServer = fallbackList.get((i + 1) % fallbackList.size());
                break;
            }
        }

        connection.setReconnectDelay(connection.getReconnectDelay());
        longConnectionClient = longConnectionClient.setServerUriInfo(currentServer);
        startConnection(longConnectionClient);
    }

    @Override
    public LongConnectionClient.ConnectionState getConnectionStatistics() {
        return connection.getServerUriInfo();
    }

    private void startConnection(LongConnectionClient longConnectionClient) {
        connection.setClient(longConnectionClient);
        connection.connect();
    }

    /**
     * Builds one ConnectionState per name and groups them fast, then slow, then unknown, each
     * group keeping the input order. A name with no probe state, a stale one, or any status other
     * than FAST or SLOW counts as unknown and is tagged "none". Example: inputs [x slow, y
     * unprobed, z fast] yield [z, x, y].
     */
    static List<LongConnectionClient.ConnectionState> sortServersBySpeed(List<String> serverNames) {
        List<LongConnectionClient.ConnectionState> knownGoodServers = new ArrayList<>();
        List<LongConnectionClient.ConnectionState> knownBadServers = new ArrayList<>();
        List<LongConnectionClient.ConnectionState> unknownServers = new ArrayList<>();
        for (String serverName : serverNames) {
            LongConnTester.ProbeState state = LongConnTester.getInstance().getState(serverName);
            if (state == null || state.isStale()) {
                unknownServers.add(new LongConnectionClient.ConnectionState(serverName, "none"));
            }
            else if (state.getStatus() == LongConnTester.ProbeStatus.FAST) {
                knownGoodServers.add(new LongConnectionClient.ConnectionState(serverName, "fast"));
            }
            else if (state.getStatus() == LongConnTester.ProbeStatus.SLOW) {
                knownBadServers.add(new LongConnectionClient.ConnectionState(serverName, "slow"));
            }
            else {
                unknownServers.add(new LongConnectionClient.ConnectionState(serverName, "none"));
            }
        }

        // Appending the slow and unknown groups to the fast list gives the final order without a
        // sort.
        knownGoodServers.addAll(knownBadServers);
        knownGoodServers.addAll(unknownServers);
        return knownGoodServers;
    }
}
