/*
 * Callbacks that LinkMonitor forwards to each registered listener; an implementation may leave any
 * of them empty, as both listeners do for events they ignore.
 */
package com.kwai.chat.kwailink.monitor;

import com.kwai.chat.kwailink.data.Packet;

public interface LinkMonitorListener {
    void flush();

    void onConnectSuccess(int timeCost);

    void onMonitorData(String clientIp, String serverIp, int serverPort, String command, int errorCode, int cost, long seqId, int apnType, String apnName);

    void onPacketFlow(Packet packet, int packetLength, boolean isSender);

    void reset();

    void setUserInfo(int appId, String channel, String imei, long uid, String appVersion, String reportUrl);
}
