// Stand-in for the long-connection client's ConnectionListener (outside library).
package com.kwai.chat.kwailink.client;

public interface ConnectionListener {
    void onKwaiLinkServiceConnected();
}
