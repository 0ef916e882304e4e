/*
 * Keeps one TCP connection to a live room server. connect starts a thread that opens a socket,
 * unless one was given, sends CS_ENTER_ROOM, and then loops reading frames. dispatch parses each
 * frame and posts it to a listener on the main looper. send writes each frame on its own
 * short-lived thread, under the socket's lock. release sets stopped and closes the socket. This
 * makes the reading thread leave its loop without reporting anything. socket, connected and
 * stopped are volatile because both the reading thread and the callers change them.
 */
package com.velbeno.livestream.longconnection;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.velbeno.livestream.longconnection.exception.ChannelException;
import com.velbeno.livestream.longconnection.exception.ClientException;
import com.velbeno.livestream.longconnection.exception.ConnectTimeoutException;
import com.velbeno.livestream.longconnection.exception.ServerException;
import com.velbeno.livestream.longconnection.message.ServerMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * One long connection to a live server ("host:port" from the client's server info). Frames both
 * ways are [int payload type][int length][proto bytes]. Received frames go to the listener that
 * is registered for their type, on the main thread. When the server can't be reached, the
 * exception listener gets a ConnectTimeoutException or a ClientException.
 */
public class LongConnection {

    /**
     * CS_ types are frames this client sends; SC_ types are frames it receives and dispatches.
     */
    public static final int CS_ENTER_ROOM = 200;
    public static final int CS_USER_PAUSE = 201;
    public static final int CS_USER_EXIT = 202;
    public static final int SC_ERROR = 103;
    public static final int SC_NOTICE = 104;
    public static final int SC_ENTER_ROOM_ACK = 300;
    public static final int SC_FEED_PUSH = 310;
    public static final int SC_AUTHOR_PAUSE = 320;
    public static final int SC_AUTHOR_RESUME = 321;
    public static final int SC_AUTHOR_PUSH_TRAFFIC_ZERO = 322;
    public static final int SC_LIVE_WATCHING_LIST = 340;
    public static final int SC_ASSISTANT_STATUS = 350;

    /**
     * Limit for Socket.connect in open. Running out of time raises SocketTimeoutException, which
     * run reports as ConnectTimeoutException.
     */
    static final int CONNECT_TIMEOUT_MS = 5000;

    /**
     * Every listener callback runs through this handler, so it runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a payload type to its message class and listener. Callers write it and the reading
     * thread reads it, so access goes through the array's own lock.
     */
    private final SparseArray<Registration> scListeners = new SparseArray<>();
    private ConnectionExceptionListener exceptionListener;
    private MessageListener messageListener;
    private LiveStreamListener liveStreamListener;
    private TimeListener timeListener;
    private LongConnectionClient client;
    private volatile Socket socket;
    private volatile boolean connected;
    private volatile boolean stopped;
    /**
     * Sent as pauseType by syncState.
     */
    private int state;
    private long reconnectDelay = 1000L;

    public LongConnection() {
    }

    /**
     * A connection whose socket a horse race has already opened.
     */
    public LongConnection(LongConnectionClient client, Socket socket) {
        this.client = client;
        this.socket = socket;
    }

    public void setExceptionListener(ConnectionExceptionListener listener) {
        exceptionListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public void setLiveStreamListener(LiveStreamListener listener) {
        liveStreamListener = listener;
    }

    public void setTimeListener(TimeListener listener) {
        timeListener = listener;
    }

    public <T extends MessageNano> void registerSCMessageListener(int messageType, Class<T> messageClass,
            SCMessageListener<T> listener) {
        synchronized (scListeners) {
            // A second registration for the same type replaces the first. Types handled by
            // dispatch's switch never reach these listeners.
            scListeners.put(messageType, new Registration(messageClass, listener));
        }
    }

    public void clearListeners() {
        synchronized (scListeners) {
            scListeners.clear();
        }
        // The exception, live stream and time listeners stay set.
        messageListener = null;
    }

    public LongConnectionClient getClient() {
        return client;
    }

    public void setClient(LongConnectionClient client) {
        this.client = client;
    }

    public LongConnectionClient.ConnectionState getServerUriInfo() {
        return client != null ? client.getServerUriInfo() : null;
    }

    public long getReconnectDelay() {
        return reconnectDelay;
    }

    public void setReconnectDelay(long reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Tells the server the play state set last (0 playing, 1 paused, 2 playback).
     */
    public void syncState() {
        // Goes through send, so nothing is sent while disconnected.
        LiveStreamMessages.CSUserPause pause = new LiveStreamMessages.CSUserPause();
        pause.time = System.currentTimeMillis();
        pause.pauseType = state;
        send(CS_USER_PAUSE, pause);
    }

    /**
     * Connects again when the connection is down.
     */
    public void resume() {
        // Does nothing after stop or release, because stopped stays true until connect is called
        // again.
        if (!connected && !stopped) {
            connect();
        }
    }

    public void connect() {
        // Clears the stopped flag set by an earlier release. Each call starts a new reading
        // thread.
        stopped = false;
        // Captures the client now, so a later setClient does not change this attempt.
        final LongConnectionClient params = client;
        new Thread(() -> run(params), "live-long-connection").start();
    }

    /**
     * Leaves the room and closes the socket.
     */
    public void stop() {
        // CS_USER_EXIT is queued only while connected.
        if (connected) {
            send(CS_USER_EXIT, new LiveStreamMessages.CSUserExit());
        }
        release();
    }

    public void release() {
        // stopped is set before the socket closes, so the IOException this causes in the read loop
        // is treated as intended and reported to no one.
        stopped = true;
        connected = false;
        Socket s = socket;
        // The field is cleared first, so send and later runs no longer see the closed socket.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void run(LongConnectionClient params) {
        // A socket is opened only when none is held. After a broken channel the field is cleared,
        // so the next connect opens a fresh one.
        Socket s = socket;
        try {
            if (s == null) {
                s = open(params);
                socket = s;
            }
        } catch (SocketTimeoutException e) {
            fail(new ConnectTimeoutException("connect timeout " + describe(params)));
            return;
        } catch (IOException | RuntimeException e) {
            fail(new ClientException(e));
            return;
        }
        // Must be set before sending CS_ENTER_ROOM, because send drops frames while connected is
        // false.
        connected = true;
        post(() -> {
            if (liveStreamListener != null) {
                liveStreamListener.onConnected();
            }
        });
        LiveStreamMessages.CSEnterRoom enter = new LiveStreamMessages.CSEnterRoom();
        // Null id or token is sent as an empty string. The client's count and state travel as
        // reconnectCount and lastErrorCode.
        enter.liveStreamId = params.liveStreamId != null ? params.liveStreamId : "";
        enter.token = params.accessToken != null ? params.accessToken : "";
        enter.isAuthor = false;
        enter.reconnectCount = params.count;
        enter.lastErrorCode = params.state;
        send(CS_ENTER_ROOM, enter);
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (!stopped) {
                // Each frame is a type int, a length int, then exactly that many bytes. readFully
                // blocks until the body is complete.
                int type = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                dispatch(type, body);
            }
        } catch (IOException e) {
            // A stopped connection was closed on purpose, so nothing is reported.
            if (!stopped) {
                connected = false;
                // The field is cleared only if it still holds this socket, so a socket set by a
                // newer connect is kept.
                if (socket == s) {
                    socket = null;
                }
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                // On the main thread, the exception listener hears about the broken channel before
                // onDisconnected runs.
                post(() -> {
                    if (exceptionListener != null) {
                        exceptionListener.onChannelException(new ChannelException(e));
                    }
                    if (liveStreamListener != null) {
                        liveStreamListener.onDisconnected();
                    }
                });
            }
        }
    }

    /**
     * Opens a socket to the server of the given parameters.
     */
    static Socket open(LongConnectionClient params) throws IOException {
        // Used by run whenever no socket was supplied. It fails when the client or its server
        // string is missing.
        LongConnectionClient.ConnectionState server = params != null ? params.getServerUriInfo() : null;
        if (server == null || server.getServerUri() == null) {
            throw new IOException("no live server");
        }
        String uri = server.getServerUri();
        int colon = uri.lastIndexOf(':');
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(uri.substring(0, colon), Integer.parseInt(uri.substring(colon + 1))),
                    CONNECT_TIMEOUT_MS);
        } catch (IOException | RuntimeException e) {
            // Closes the unconnected socket before rethrowing. The exception keeps its type, so a
            // SocketTimeoutException still reaches run's timeout branch.
            s.close();
            throw e;
        }
        return s;
    }

    private void dispatch(int type, byte[] body) throws IOException {
        try {
            switch (type) {
                case SC_ERROR: {
                    LiveStreamMessages.SCError error = MessageNano.mergeFrom(new LiveStreamMessages.SCError(), body);
                    // Uses the server string of the current client as the exception's tag, or an
                    // empty string when there is none.
                    String tag = getServerUriInfo() != null ? getServerUriInfo().getServerUri() : "";
                    ServerException exception = new ServerException(error.code, error.subCode, error.msg, tag);
                    post(() -> {
                        if (exceptionListener != null) {
                            exceptionListener.onServerException(exception);
                        }
                    });
                    return;
                }
                case SC_NOTICE: {
                    // A notice is parsed with the SCError layout. Its code and msg become a
                    // ServerMessage.
                    LiveStreamMessages.SCError notice = MessageNano.mergeFrom(new LiveStreamMessages.SCError(), body);
                    post(() -> {
                        if (messageListener != null) {
                            messageListener.onMessage(new ServerMessage(notice.code, notice.msg));
                        }
                    });
                    return;
                }
                case SC_ENTER_ROOM_ACK: {
                    // Besides the ack, the time listener gets the local clock at the moment of
                    // delivery.
                    LiveStreamMessages.SCEnterRoomAck ack = MessageNano.mergeFrom(new LiveStreamMessages.SCEnterRoomAck(), body);
                    post(() -> {
                        if (liveStreamListener != null) {
                            liveStreamListener.onEnterRoomAck(ack);
                        }
                        if (timeListener != null) {
                            timeListener.onTime(System.currentTimeMillis());
                        }
                    });
                    return;
                }
                case SC_FEED_PUSH: {
                    LiveStreamMessages.SCFeedPush push = MessageNano.mergeFrom(new LiveStreamMessages.SCFeedPush(), body);
                    post(() -> {
                        if (liveStreamListener != null) {
                            liveStreamListener.onFeedPush(push);
                        }
                    });
                    return;
                }
                case SC_LIVE_WATCHING_LIST: {
                    LiveStreamMessages.SCLiveWatchingList list = MessageNano.mergeFrom(new LiveStreamMessages.SCLiveWatchingList(), body);
                    post(() -> {
                        if (liveStreamListener != null) {
                            liveStreamListener.onLiveWatchingList(list);
                        }
                    });
                    return;
                }
                case SC_AUTHOR_PAUSE: {
                    LiveStreamMessages.SCAuthorPause pause = MessageNano.mergeFrom(new LiveStreamMessages.SCAuthorPause(), body);
                    post(() -> {
                        if (liveStreamListener != null) {
                            liveStreamListener.onAuthorPause(pause);
                        }
                    });
                    return;
                }
                case SC_AUTHOR_RESUME: {
                    LiveStreamMessages.SCAuthorResume resume = MessageNano.mergeFrom(new LiveStreamMessages.SCAuthorResume(), body);
                    post(() -> {
                        if (liveStreamListener != null) {
                            liveStreamListener.onAuthorResume(resume);
                        }
                    });
                    return;
                }
                case SC_AUTHOR_PUSH_TRAFFIC_ZERO: {
                    LiveStreamMessages.SCAuthorPushTrafficZero zero = MessageNano.mergeFrom(new LiveStreamMessages.SCAuthorPushTrafficZero(), body);
                    post(() -> {
                        if (liveStreamListener != null) {
                            liveStreamListener.onAuthorPushTrafficZero(zero);
                        }
                    });
                    return;
                }
                case SC_ASSISTANT_STATUS: {
                    LiveStreamMessages.SCAssistantStatus status = MessageNano.mergeFrom(new LiveStreamMessages.SCAssistantStatus(), body);
                    post(() -> {
                        if (liveStreamListener != null) {
                            liveStreamListener.onAssistantStatus(status);
                        }
                    });
                    return;
                }
                default:
                    // Every other type goes to the listener registered for it, and is dropped if
                    // there is none.
                    dispatchRegistered(type, body);
            }
        } catch (com.google.protobuf.nano.InvalidProtocolBufferNanoException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchRegistered(int type, byte[] body) throws IOException {
        Registration registration;
        synchronized (scListeners) {
            // Looks up under the lock but parses and posts outside it.
            registration = scListeners.get(type);
        }
        if (registration == null) {
            return;
        }
        final MessageNano message;
        try {
            // The registered class is built with newInstance, so it needs an accessible
            // no-argument constructor. If it has none, the error ends the read loop as an
            // IOException.
            message = MessageNano.mergeFrom((MessageNano) registration.messageClass.newInstance(), body);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IOException(e);
        }
        // The listener is captured now, so the message is still delivered if clearListeners runs
        // before the post.
        post(() -> registration.listener.onMessageReceived(message));
    }

    private void send(int type, MessageNano message) {
        final Socket s = socket;
        // Frames sent while disconnected are dropped without notice.
        if (s == null || !connected) {
            return;
        }
        // Serialized on the caller's thread. The blocking socket write happens on a new thread, so
        // a main-thread caller never waits on the network.
        final byte[] body = MessageNano.toByteArray(message);
        new Thread(() -> {
            try {
                // Locking on the socket stops concurrent sends from mixing their bytes within a
                // frame.
                synchronized (s) {
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(type);
                    out.writeInt(body.length);
                    out.write(body);
                    out.flush();
                }
            } catch (IOException ignored) {
                // the reading side reports the broken channel
            }
        }, "live-long-connection-send").start();
    }

    /**
     * Always called from the reading thread, before it returns without a socket.
     */
    private void fail(ClientException exception) {
        connected = false;
        post(() -> {
            // stopped is checked when the post runs, so a release that happens first suppresses
            // the report.
            if (exceptionListener != null && !stopped) {
                exceptionListener.onClientException(exception);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Gives the server string for the timeout message, or "none" when there is no server.
     */
    private static String describe(LongConnectionClient params) {
        return params != null && params.getServerUriInfo() != null ? params.getServerUriInfo().getServerUri() : "none";
    }

    /**
     * Raw types let one array hold listeners of any message class. dispatchRegistered parses into
     * messageClass, so each listener gets the type it was registered with.
     */
    private static final class Registration {
        final Class messageClass;
        final SCMessageListener listener;

        Registration(Class messageClass, SCMessageListener listener) {
            this.messageClass = messageClass;
            this.listener = listener;
        }
    }
}
