// Stand-in for the long-connection client's broadcast path (outside library): link events, packets and pushes sent by broadcast
// when no callback took them, handed to the listeners registered on KwaiLinkClient.
package com.kwai.chat.kwailink.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.data.PushMessage;

import java.util.ArrayList;

public class KwaiLinkNotifyClientBroadcastReceiver extends BroadcastReceiver {
    private static final String PREFIX = "com.kwai.chat.kwailink.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(PREFIX)) {
            return;
        }
        switch (action.substring(PREFIX.length())) {
            case "ACTION_DISPATCH_MSG":
                ArrayList<Packet> packets = intent.getParcelableArrayListExtra("extra_dispatch_msg_ary");
                if (packets != null && !packets.isEmpty()) {
                    for (ReceiveListener listener : KwaiLinkClient.receiveListeners) {
                        listener.onReceive(PacketInterceptor.interceptReceived(packets, listener));
                    }
                }
                break;
            case "ACTION_PUSH_NOTIFIER":
                PushMessage message = new PushMessage(intent.getStringExtra("extra_data"));
                for (PushListener listener : KwaiLinkClient.pushListeners) {
                    if (message.isUploadLog()) {
                        listener.onUploadLog(message.getData());
                    } else {
                        listener.onOtherPushNotifierData(message.getType(), message.getData());
                    }
                }
                break;
            case "ACTION_SESSION_MANAGER_STATE_CHANGED":
                for (LinkEventListener listener : KwaiLinkClient.linkEventListeners) {
                    listener.onLinkEventConnectStateChanged(intent.getIntExtra("extra_old_state", 0),
                            intent.getIntExtra("extra_new_state", 0));
                }
                break;
            case "ACTION_INVALID_SERVICE_TOKEN":
                for (LinkEventListener listener : KwaiLinkClient.linkEventListeners) {
                    listener.onLinkEventInvalidServiceToken();
                }
                break;
            case "ACTION_RELOGIN":
                for (LinkEventListener listener : KwaiLinkClient.linkEventListeners) {
                    listener.onLinkEventRelogin(intent.getIntExtra("extra_code", 0), intent.getStringExtra("extra_msg"));
                }
                break;
            case "ACTION_INVALID_PACKET":
                for (LinkEventListener listener : KwaiLinkClient.linkEventListeners) {
                    listener.onLinkEventInvalidPacket();
                }
                break;
            case "ACTION_GET_SERVICE_TOKEN":
                for (LinkEventListener listener : KwaiLinkClient.linkEventListeners) {
                    listener.onLinkEventGetServiceToken();
                }
                break;
            case "ACTION_IGNORE_ACTION_DUE_TO_LOGOFF":
                for (LinkEventListener listener : KwaiLinkClient.linkEventListeners) {
                    listener.onLinkEventIgnoreActionDueToLogoff();
                }
                break;
            case "ACTION_APPID_UPDATE":
                for (LinkEventListener listener : KwaiLinkClient.linkEventListeners) {
                    listener.onLinkEventAppIdUpdated(intent.getIntExtra("extra_data", 0));
                }
                break;
            default:
                break;
        }
    }
}
