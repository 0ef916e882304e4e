// Stand-in for the long-connection client's LinkEventListener (outside library).
package com.kwai.chat.kwailink.client;

public interface LinkEventListener {
    void onLinkEventGetServiceToken();

    void onLinkEventInvalidPacket();

    void onLinkEventConnectStateChanged(int oldState, int newState);

    void onLinkEventInvalidServiceToken();

    void onLinkEventRelogin(int code, String reason);

    void onLinkEventIgnoreActionDueToLogoff();

    void onLinkEventAppIdUpdated(int appId);
}
