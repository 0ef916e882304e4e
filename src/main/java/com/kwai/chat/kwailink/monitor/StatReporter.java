/*
 * Turns link events into custom stat events sent through the Azeroth logger under the link key.
 * Every event carries common parameters (app id, IM SDK version, link version), and connection
 * events may add the primary or secondary server address from SessionManager. A count of
 * successful registrations decides whether a connection outcome is reported as a launch or a
 * reconnect, and reset zeroes it along with uid. Failures inside the logger call are ignored.
 */
package com.kwai.chat.kwailink.monitor;

import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.config.LinkState;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.session.SessionManager;
import com.kwai.chat.kwailink.util.PingUtils;
import com.kwai.middleware.azeroth.AzerothManager;

import java.util.HashMap;
import java.util.Map;

class StatReporter implements LinkMonitorListener {
    private String appId;
    private String imsdkVersion;
    /**
     * Fixed string sent as linkVersion in every event.
     */
    private String linkVersion = "2.3.7";
    /**
     * Incremented on each Basic.Register result with error code 0; above 1, connection results are
     * reported as reconnects.
     */
    private int reconnectCount;
    private long uid;

    StatReporter() {
    }

    @Override
    public void setUserInfo(int appId, String channel, String imei, long uid, String appVersion, String reportUrl) {
        this.appId = String.valueOf(appId);
        this.uid = uid;
        // Read once here; buildCommonParams reads it again while it is still empty.
        this.imsdkVersion = getImsdkVersion();
    }

    private String getImsdkVersion() {
        // Null when the key is missing, and an empty string when there is no extension map at all.
        return AppContext.getClientAppInfo().getExtensionInfoMap() != null
                ? AppContext.getClientAppInfo().getExtensionInfoMap().get("imsdkVersion") : "";
    }

    @Override
    public void reset() {
        this.uid = 0;
        this.reconnectCount = 0;
    }

    @Override
    public void onMonitorData(String clientIp, String serverIp, int serverPort, String command, int errorCode, int cost, long seqId, int apnType, String apnName) {
        // The command-specific event goes out first, then the full monitor event with the primary
        // server address.
        reportCommandResult(command, errorCode, cost);
        Map<String, String> params = buildCommonParams();
        params.put("clientIp", clientIp);
        params.put("serverIp", serverIp);
        params.put("serverPort", String.valueOf(serverPort));
        params.put("command", command);
        params.put("errorCode", String.valueOf(errorCode));
        params.put("cost", String.valueOf(cost));
        params.put("seqId", String.valueOf(seqId));
        params.put("apnType", String.valueOf(apnType));
        params.put("apnName", apnName);
        params.put("uid", String.valueOf(this.uid));
        addServerLink(params, true);
        try {
            AzerothManager.getInstance().getLogger().addCustomStatEvent("link", "", "IMSDK_TCPLINK_MONITOR_DATA", params);
        } catch (Throwable th) {
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void onPacketFlow(Packet packet, int packetLength, boolean isSender) {
        // Null packets are ignored; the packet's sub-business value is used as the event category.
        if (packet != null) {
            Map<String, String> params = buildCommonParams();
            params.put("command", packet.getCommand());
            params.put("from", isSender ? "sender" : "receiver");
            params.put("packetLength", String.valueOf(packetLength));
            sendStatEvent("IMSDK_NETWORK_FLOWCOST", packet.getSubBiz(), params);
        }
    }

    private void reportCommandResult(String command, int errorCode, int cost) {
        String event = null;
        Map<String, String> params = buildCommonParams();
        int commandType = -1;
        // command must not be null, since switching on a null String throws NullPointerException;
        // unknown commands leave commandType at -1.
        switch (command) {
            case "KwaiLink.Session":
                commandType = 1;
                break;
            case "Basic.Register":
                commandType = 2;
                break;
            case "KwaiLink.Socket":
                commandType = 0;
                break;
            default:
                break;
        }
        switch (commandType) {
            case 0:
                // A socket connect success reports the cost with the primary address; a failure
                // reports the error code with the secondary address.
                if (errorCode == 0) {
                    params.put("timeCost", String.valueOf(cost));
                    addServerLink(params, true);
                    event = "IMSDK_TCPLINK_SOCKET_CONNECT_SUCCESS";
                    break;
                }
                params.put("errorCode", String.valueOf(errorCode));
                addServerLink(params, false);
                event = "IMSDK_TCPLINK_SOCKET_CONNECT_FAILED";
                break;
            case 1:
                // Only error code 2 on the session command is reported; other session codes send
                // nothing because event stays null.
                if (errorCode == 2) {
                    // 1 when the ping target answers, 2 otherwise
                    int pingResult;
                    if (PingUtils.measureAveragePing(LinkState.getPingHost()) > 0) {
                        pingResult = 1;
                    } else {
                        pingResult = 2;
                    }
                    params.put("pingResult", String.valueOf(pingResult));
                    addServerLink(params, false);
                    // Example: after one successful registration reconnectCount is 1 and this is a
                    // launch failure; after a second it is 2 and this is a reconnect failure.
                    event = this.reconnectCount > 1 ? "IMSDK_TCPLINK_RECONNECT_FAILED" : "IMSDK_TCPLINK_LAUNCH_FAILED";
                    break;
                }
                break;
            case 2:
                if (errorCode == 0) {
                    this.reconnectCount++;
                    break;
                }
                break;
            default:
                break;
        }
        // A null event, as for unknown commands or unreported codes, is skipped inside
        // sendStatEvent.
        sendStatEvent(event, "", params);
    }

    @Override
    public void onConnectSuccess(int timeCost) {
        String event;
        Map<String, String> params = buildCommonParams();
        params.put("timeCost", String.valueOf(timeCost));
        // Same launch-or-reconnect split as session failures, based on the registration count.
        if (this.reconnectCount > 1) {
            event = "IMSDK_TCPLINK_RECONNECT_SUCCESS";
        } else {
            event = "IMSDK_TCPLINK_LAUNCH_SUCCESS";
        }
        sendStatEvent(event, "", params);
    }

    private void sendStatEvent(String event, String category, Map<String, String> params) {
        try {
            if (!TextUtils.isEmpty(event)) {
                // A null category is sent as an empty string.
                AzerothManager.getInstance().getLogger().addCustomStatEvent("link", category == null ? "" : category, event, params);
            }
        } catch (Throwable th) {
        }
    }

    private Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        // An empty app id or SDK version falls back to AppContext values read on each call, so
        // events sent before setUserInfo still carry them.
        params.put("appId", TextUtils.isEmpty(this.appId) ? String.valueOf(AppContext.getAppId()) : this.appId);
        params.put("imsdkVersion", TextUtils.isEmpty(this.imsdkVersion) ? getImsdkVersion() : this.imsdkVersion);
        params.put("linkVersion", this.linkVersion);
        return params;
    }

    private void addServerLink(Map<String, String> params, boolean isPrimary) {
        Pair<String, Integer> linkAddress;
        if (isPrimary) {
            linkAddress = SessionManager.getInstance().getPrimaryAddress();
        } else {
            linkAddress = SessionManager.getInstance().getSecondaryAddress();
        }
        // If no address is known, the serverLinkIp and serverLinkPort keys are left out.
        if (linkAddress != null) {
            params.put("serverLinkIp", linkAddress.first);
            params.put("serverLinkPort", String.valueOf(linkAddress.second));
        }
    }
}
