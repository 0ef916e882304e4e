// Stand-in for the long-connection client's ServiceDeathListener (outside library).
package com.kwai.chat.kwailink.client;

public interface ServiceDeathListener {
    void onKwaiLinkServiceDied();
}
