/*
 * Callback contract for one request's outcome: a response packet, or a failure code with text.
 */
package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.Packet;

public interface ResultListener{
    public void onResponse(Packet result);
    public void onFailed(int reasonno, String reason);
}
