/*
 * Binder stub that passes received packet batches to a ReceiveListener, handing it whatever list
 * PacketInterceptor.interceptReceived returns rather than the raw batch.
 */
package com.kwai.chat.kwailink.client.adapter;

import android.os.RemoteException;

import com.kwai.chat.kwailink.PacketCallback;
import com.kwai.chat.kwailink.client.PacketInterceptor;
import com.kwai.chat.kwailink.client.ReceiveListener;
import com.kwai.chat.kwailink.data.Packet;

import java.util.List;

public class ReceiveAdapter extends PacketCallback.Stub {
    private ReceiveListener listener;

    public ReceiveAdapter(ReceiveListener listener) {
        this.listener = listener;
    }

    public void setListener(ReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(List<Packet> list) throws RemoteException {
        // Null or empty batches, and any batch arriving with no listener set, are dropped before
        // the interceptor is invoked.
        if (null != listener && null != list && !list.isEmpty()) {
            listener.onReceive(PacketInterceptor.interceptReceived(list, listener));
        }
    }
}
