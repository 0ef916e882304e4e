// Stand-in for the long-connection client's ServiceCreatedListener (outside library).
package com.kwai.chat.kwailink.client;

public interface ServiceCreatedListener {
    void onServiceCreated();
}
