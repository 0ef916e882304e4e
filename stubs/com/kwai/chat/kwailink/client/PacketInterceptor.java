// Stand-in for the long-connection client's packet filter (outside library): drops sync notices when the client asks for it.
package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.Packet;

import java.util.ArrayList;
import java.util.List;

public class PacketInterceptor {
    public static final String SYNC_NOTICE = "Push.SyncNotice";
    public static final String ERROR_NOTICE = "Push.ErrorNotice";

    static volatile boolean interceptSyncNotice;
    static volatile boolean disableErrorNotice;

    public static boolean shouldIntercept(Packet packet) {
        if (packet == null || packet.getCommand() == null) {
            return false;
        }
        return (interceptSyncNotice && SYNC_NOTICE.equals(packet.getCommand()))
                || (disableErrorNotice && ERROR_NOTICE.equals(packet.getCommand()));
    }

    /** An intercepted response ends the request without a payload for the listener. */
    public static void intercept(Packet packet, ResultListener listener) {
        listener.onFailed(packet.getErrorCode(), packet.getCommand());
    }

    public static List<Packet> interceptReceived(List<Packet> packets, ReceiveListener listener) {
        List<Packet> kept = new ArrayList<>();
        for (Packet packet : packets) {
            if (!shouldIntercept(packet)) {
                kept.add(packet);
            }
        }
        return kept;
    }
}
