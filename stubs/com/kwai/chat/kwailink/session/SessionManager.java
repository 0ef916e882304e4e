// Stand-in for the long-connection client's session (outside library): one TCP connection to the link server (host and port
// from ClientConfig's settings), framed by SecureMessageCodec; responses go back to their senders by seqNo, everything else to
// PacketDispatcher.
package com.kwai.chat.kwailink.session;

import android.util.Pair;

import com.kwai.chat.kwailink.account.AccountContext;
import com.kwai.chat.kwailink.base.BackgroundManager;
import com.kwai.chat.kwailink.client.KwaiLinkClient;
import com.kwai.chat.kwailink.client.LinkResultCode;
import com.kwai.chat.kwailink.config.LinkState;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.data.PushToken;
import com.kwai.chat.kwailink.debug.Logger2;
import com.kwai.chat.kwailink.session.codec.SecureMessageCodec;
import com.kwai.chat.kwailink.util.ByteUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SessionManager {
    private static final String TAG = "SessionManager";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final SessionManager INSTANCE = new SessionManager();

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Map<Long, PacketConsumer> pending = new ConcurrentHashMap<>();
    private volatile List<PushToken> pushTokens = new ArrayList<>();
    private volatile Socket socket;
    private volatile ServerProfile server;
    private volatile int state = KwaiLinkClient.STATE_DISCONNECTED;
    private volatile boolean logoff;
    private volatile StateListener stateListener;

    /** Told of each change of the connect state; the link service hands it on to its clients. */
    public interface StateListener {
        void onStateChanged(int oldState, int newState);
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void send(final Packet packet, int timeout, int seqno, PacketConsumer consumer, boolean highPriority) {
        if (seqno != 0) {
            packet.setSeqNo(seqno);
        }
        final long seq = packet.getSeqNo();
        if (consumer != null) {
            pending.put(seq, consumer);
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    fail(seq, LinkResultCode.TIMEOUT);
                }
            }, timeout > 0 ? timeout : 10000, TimeUnit.MILLISECONDS);
        }
        logoff = false;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(packet);
            }
        });
    }

    private void fail(long seq, int code) {
        PacketConsumer consumer = pending.remove(seq);
        if (consumer != null) {
            consumer.onFailed(code, null);
        }
    }

    private byte encryptionMode() {
        AccountContext account = AccountContext.getInstance();
        if (account.hasSessionKey() && account.getServiceToken() != null) {
            return 0x1;
        }
        return account.getSecurityKey() != null && account.getSecurityKey().length > 0 ? (byte) 0x2 : 0;
    }

    private void write(Packet packet) {
        try {
            Socket current = connect();
            byte[] frame = SecureMessageCodec.encodeUpstream(packet, encryptionMode());
            if (current == null || frame == null) {
                fail(packet.getSeqNo(), LinkResultCode.NOT_CONNECTED);
                return;
            }
            OutputStream out = current.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            Logger2.error(TAG, "write failed " + e);
            disconnect();
            fail(packet.getSeqNo(), LinkResultCode.NOT_CONNECTED);
        }
    }

    /** Runs on the writer thread: tries the selected servers in turn until one accepts. */
    private Socket connect() {
        Socket current = socket;
        if (current != null && current.isConnected() && !current.isClosed()) {
            return current;
        }
        setState(KwaiLinkClient.STATE_CONNECTING);
        LinkServerManager servers = LinkServerManager.getInstance();
        ServerProfile[] candidates = servers.getServers(BackgroundManager.isBackground());
        while (candidates != null) {
            for (ServerProfile candidate : candidates) {
                if (candidate == null) {
                    continue;
                }
                Socket attempt = new Socket();
                try {
                    attempt.connect(new InetSocketAddress(candidate.getHost(), candidate.getPort()), CONNECT_TIMEOUT_MS);
                    socket = attempt;
                    server = candidate;
                    // There is no register exchange: the session is keyed by the user's security key, which the server holds too.
                    AccountContext.getInstance().setSessionKey(AccountContext.getInstance().getSecurityKey());
                    servers.reportFailure(candidate);
                    startReader(attempt);
                    setState(KwaiLinkClient.STATE_CONNECTED);
                    return attempt;
                } catch (IOException e) {
                    Logger2.warn(TAG, "connect " + candidate + " failed " + e);
                    try {
                        attempt.close();
                    } catch (IOException ignored) {
                        // closing a socket that never opened
                    }
                    candidates = servers.getNextServers(candidate, 1);
                    break;
                }
            }
            if (candidates != null && candidates.length == 0) {
                break;
            }
            if (candidates != null && candidates[0] == null) {
                break;
            }
        }
        setState(KwaiLinkClient.STATE_DISCONNECTED);
        return null;
    }

    private void startReader(final Socket current) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(current.getInputStream());
                    while (!current.isClosed()) {
                        deliver(SecureMessageCodec.decodeDownstream(readFrame(in)));
                    }
                } catch (IOException e) {
                    Logger2.info(TAG, "connection closed " + e);
                } finally {
                    if (socket == current) {
                        disconnect();
                    }
                }
            }
        }, "KwaiLinkReader");
        reader.setDaemon(true);
        reader.start();
    }

    /** One frame: magic(2) version(2) headerLength(4) payloadLength(4) header payload. */
    public static byte[] readFrame(InputStream stream) throws IOException {
        DataInputStream in = stream instanceof DataInputStream ? (DataInputStream) stream : new DataInputStream(stream);
        byte[] prefix = new byte[12];
        in.readFully(prefix);
        int headerLength = ByteUtils.bytesToIntAt(prefix, 4);
        int payloadLength = ByteUtils.bytesToIntAt(prefix, 8);
        if (headerLength < 0 || payloadLength < 0) {
            throw new IOException("bad frame lengths");
        }
        byte[] frame = new byte[12 + headerLength + payloadLength];
        System.arraycopy(prefix, 0, frame, 0, 12);
        in.readFully(frame, 12, headerLength + payloadLength);
        return frame;
    }

    private void deliver(Packet packet) {
        if (packet == null) {
            return;
        }
        PacketConsumer consumer = packet.isPush() ? null : pending.remove(packet.getSeqNo());
        if (consumer == null) {
            PacketDispatcher.getInstance().dispatch(packet);
        } else if (PacketSplitter.isLargePacket(packet)) {
            PacketSplitter.splitPacket(packet, consumer);
        } else {
            consumer.onResponse(packet);
        }
    }

    private void setState(int newState) {
        int old = state;
        if (old != newState) {
            state = newState;
            LinkState.markStateChanged();
            StateListener listener = stateListener;
            if (listener != null) {
                listener.onStateChanged(old, newState);
            }
        }
    }

    private void disconnect() {
        Socket current = socket;
        socket = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        setState(KwaiLinkClient.STATE_DISCONNECTED);
    }

    public void cancelSend(Packet packet) {
        if (packet != null) {
            fail(packet.getSeqNo(), LinkResultCode.CANCELED);
        }
    }

    public void forceReconnect() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
                connect();
            }
        });
    }

    public void logoff() {
        logoff = true;
        disconnect();
        for (Long seq : new ArrayList<>(pending.keySet())) {
            fail(seq, LinkResultCode.CANCELED);
        }
    }

    public boolean isLogoff() {
        return logoff;
    }

    public int getConnectState() {
        return state;
    }

    public Pair<String, Integer> getServerAddress() {
        ServerProfile current = server;
        return current != null && state == KwaiLinkClient.STATE_CONNECTED ? new Pair<>(current.getHost(), current.getPort()) : null;
    }

    public Pair<String, Integer> getPrimaryAddress() {
        return getServerAddress();
    }

    /** A single connection is kept, so there is no second address. */
    public Pair<String, Integer> getSecondaryAddress() {
        return null;
    }

    public void setPushTokenList(List<PushToken> tokens) {
        pushTokens = tokens != null ? new ArrayList<>(tokens) : new ArrayList<PushToken>();
    }

    public List<PushToken> getPushTokenList() {
        return pushTokens;
    }
}
