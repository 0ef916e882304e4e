/*
 * Broadcasts link monitoring events to a fixed set of listeners built once when the class loads:
 * one stores records and uploads them over HTTP, the other turns events into stat log entries.
 * Each static method walks the shared set and passes its arguments unchanged to every listener.
 * The set is a HashSet, so the order in which the two listeners see an event is unspecified. The
 * uploader ignores monitor data until setUserInfo has given it a positive uid.
 */
package com.kwai.chat.kwailink.monitor;

import com.kwai.chat.kwailink.data.Packet;

import java.util.HashSet;
import java.util.Iterator;

public final class LinkMonitor {
    /**
     * Filled only by the static block below; every later method only iterates it.
     */
    private static final HashSet<LinkMonitorListener> listeners = new HashSet<>();

    static {
        listeners.add(new MonitorUploader());
        listeners.add(new StatReporter());
    }

    public static void setUserInfo(int appId, String channel, String imei, long uid, String appVersion, String reportUrl) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LinkMonitorListener) it.next()).setUserInfo(appId, channel, imei, uid, appVersion, reportUrl);
        }
    }

    public static void reset() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LinkMonitorListener) it.next()).reset();
        }
    }

    public static void onMonitorData(String clientIp, String serverIp, int serverPort, String command, int errorCode, int cost, long seqId, int apnType, String apnName) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LinkMonitorListener) it.next()).onMonitorData(clientIp, serverIp, serverPort, command, errorCode, cost, seqId, apnType, apnName);
        }
    }

    public static void flush() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LinkMonitorListener) it.next()).flush();
        }
    }

    public static void onPacketFlow(Packet packet, int packetLength, boolean isSender) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LinkMonitorListener) it.next()).onPacketFlow(packet, packetLength, isSender);
        }
    }

    public static void onConnectSuccess(int timeCost) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((LinkMonitorListener) it.next()).onConnectSuccess(timeCost);
        }
    }
}
