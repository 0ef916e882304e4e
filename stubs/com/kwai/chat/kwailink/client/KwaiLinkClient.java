// Stand-in for the long-connection client's app-side handle (outside library): binds the link service and sends packets through it.
package com.kwai.chat.kwailink.client;

import android.content.Context;
import android.os.RemoteException;
import android.util.Base64;

import com.kwai.chat.kwailink.KwaiLinkService;
import com.kwai.chat.kwailink.account.AccountContext;
import com.kwai.chat.kwailink.client.adapter.LinkEventAdapter;
import com.kwai.chat.kwailink.client.adapter.PushAdapter;
import com.kwai.chat.kwailink.client.adapter.ReceiveAdapter;
import com.kwai.chat.kwailink.client.adapter.ResponseAdapter;
import com.kwai.chat.kwailink.client.adapter.ServiceConnector;
import com.kwai.chat.kwailink.data.Packet;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class KwaiLinkClient {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private static volatile KwaiLinkClient defaultClient;
    private static volatile ServiceCreatedListener serviceCreatedListener;
    static final CopyOnWriteArrayList<LinkEventListener> linkEventListeners = new CopyOnWriteArrayList<>();
    static final CopyOnWriteArrayList<ReceiveListener> receiveListeners = new CopyOnWriteArrayList<>();
    static final CopyOnWriteArrayList<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private static final AtomicInteger seqGenerator = new AtomicInteger(1);

    private final ServiceConnector connector;
    private final ReceiveAdapter receiveAdapter = new ReceiveAdapter(null);
    private final LinkEventAdapter linkEventAdapter = new LinkEventAdapter(null);
    private final PushAdapter pushAdapter = new PushAdapter(null);

    public KwaiLinkClient(Context context, ConnectionListener connectionListener, ServiceDeathListener deathListener) {
        connector = new ServiceConnector(context, connectionListener, deathListener);
    }

    public static void setDefaultClient(KwaiLinkClient client) {
        defaultClient = client;
    }

    public static KwaiLinkClient getDefaultClient() {
        return defaultClient;
    }

    public static void setInterceptSyncNotice(boolean intercept) {
        PacketInterceptor.interceptSyncNotice = intercept;
    }

    public static void setDisableErrorNotice(boolean disable) {
        PacketInterceptor.disableErrorNotice = disable;
    }

    /** Monitoring uploads are not part of this stand-in; the switch is kept. */
    public static void setDisableMaa(boolean disable) {
    }

    public static void setServiceCreatedListener(ServiceCreatedListener listener) {
        serviceCreatedListener = listener;
    }

    public static void notifyServiceCreated() {
        ServiceCreatedListener listener = serviceCreatedListener;
        if (listener != null) {
            listener.onServiceCreated();
        }
    }

    public static void registerLinkEventListener(LinkEventListener listener) {
        linkEventListeners.addIfAbsent(listener);
    }

    public static void registerReceiveListener(ReceiveListener listener) {
        receiveListeners.addIfAbsent(listener);
    }

    public static void registerPushListener(PushListener listener) {
        pushListeners.addIfAbsent(listener);
    }

    public static boolean isConnected(int state) {
        return state == STATE_CONNECTED;
    }

    private KwaiLinkService service() {
        return connector.getService();
    }

    public void setReceiveListener(ReceiveListener listener) {
        receiveAdapter.setListener(listener);
        try {
            KwaiLinkService service = service();
            if (service != null) {
                service.setPacketReceiveCallback(receiveAdapter);
            }
        } catch (RemoteException ignored) {
            // the service died; the death listener reconnects
        }
    }

    public void setLinkEventListener(LinkEventListener listener) {
        linkEventAdapter.setListener(listener);
        try {
            KwaiLinkService service = service();
            if (service != null) {
                service.setLinkEventCallback(linkEventAdapter);
            }
        } catch (RemoteException ignored) {
            // the service died; the death listener reconnects
        }
    }

    public void setPushListener(PushListener listener) {
        pushAdapter.setListener(listener);
        try {
            KwaiLinkService service = service();
            if (service != null) {
                service.setPushNotifierCallback(pushAdapter);
            }
        } catch (RemoteException ignored) {
            // the service died; the death listener reconnects
        }
    }

    /** Stores the user's token and security key for the link and starts its session. */
    public void login(String userId, String serviceToken, String security) {
        AccountContext account = AccountContext.getInstance();
        account.setServiceToken(serviceToken.getBytes(StandardCharsets.UTF_8));
        account.setSecurityKey(Base64.decode(security, Base64.DEFAULT));
        try {
            KwaiLinkService service = service();
            if (service != null) {
                service.init(userId, null, null);
                // A session opened before these credentials has no key from them: it starts again.
                service.forceReconnect();
            }
        } catch (RemoteException | IllegalArgumentException ignored) {
            // nothing to log in to
        }
    }

    /** Asks the link to reconnect now. */
    public void connect() {
        try {
            KwaiLinkService service = service();
            if (service != null) {
                service.forceReconnect();
            }
        } catch (RemoteException ignored) {
            // the service died; the death listener reconnects
        }
    }

    /**
     * Keeps the link up for the signed-in user (true: reconnect now if it is down) or lets it go
     * idle (false); intervalMs is how long the caller expects it to stay up between checks.
     */
    public void a(boolean keepAlive, int intervalMs) {
        if (keepAlive && !isConnected(getConnectState())) {
            connect();
        }
    }

    public void logoff() {
        try {
            KwaiLinkService service = service();
            if (service != null) {
                service.logoff();
            }
        } catch (RemoteException ignored) {
            // already gone
        }
        AccountContext.getInstance().clear();
    }

    public boolean hasSessionKey() {
        return AccountContext.getInstance().hasSessionKey();
    }

    public int getConnectState() {
        try {
            KwaiLinkService service = service();
            return service != null ? service.getConnectState() : STATE_DISCONNECTED;
        } catch (RemoteException e) {
            return STATE_DISCONNECTED;
        }
    }

    public int getAppId() {
        try {
            KwaiLinkService service = service();
            return service != null ? service.getAppId() : 0;
        } catch (RemoteException e) {
            return 0;
        }
    }

    /** "host:port" of the link server, or null when not connected. */
    public String getServerAddress() {
        try {
            KwaiLinkService service = service();
            return service != null ? service.getServerAddress() : null;
        } catch (RemoteException e) {
            return null;
        }
    }

    public void setBackground(boolean background) {
        try {
            KwaiLinkService service = service();
            if (service != null) {
                service.setBackground(background);
            }
        } catch (RemoteException ignored) {
            // already gone
        }
    }

    private static int nextSeq(Packet packet) {
        if (packet.getSeqNo() == 0) {
            packet.setSeqNo(seqGenerator.getAndIncrement());
        }
        return (int) packet.getSeqNo();
    }

    public void sendAsync(Packet packet, int timeout, boolean isAllowReady) {
        sendAsync(packet, timeout, 0, null, isAllowReady);
    }

    public void sendAsync(Packet packet, int timeout, int priority, ResultListener listener, boolean isAllowReady) {
        KwaiLinkService service = service();
        if (service == null) {
            if (listener != null) {
                listener.onFailed(LinkResultCode.SERVICE_UNAVAILABLE, "link service unavailable");
            }
            return;
        }
        try {
            service.send(packet, timeout, nextSeq(packet), listener == null ? null : new ResponseAdapter(listener),
                    priority > 0);
        } catch (RemoteException e) {
            if (listener != null) {
                listener.onFailed(LinkResultCode.SERVICE_UNAVAILABLE, e.toString());
            }
        }
    }

    /** Blocks until the response, a failure or the timeout; null unless a response came. */
    public Packet sendSync(Packet packet, int timeout) {
        final Packet[] result = new Packet[1];
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        sendAsync(packet, timeout, 0, new ResultListener() {
            @Override
            public void onResponse(Packet response) {
                synchronized (lock) {
                    result[0] = response;
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        }, true);
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (lock) {
            while (!done[0] && System.currentTimeMillis() < deadline) {
                try {
                    lock.wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return result[0];
    }
}
