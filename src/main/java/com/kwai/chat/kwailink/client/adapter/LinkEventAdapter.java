/*
 * Binder stub that receives link events from the service and forwards each one to a local
 * LinkEventListener method of matching name, passing arguments through unchanged. The listener is
 * given at construction and can be swapped or cleared later with setListener; while it is null,
 * every event is dropped without error. No event is queued, so events arriving before a listener
 * is set are lost.
 */
package com.kwai.chat.kwailink.client.adapter;

import android.os.RemoteException;

import com.kwai.chat.kwailink.LinkEventCallback;
import com.kwai.chat.kwailink.client.LinkEventListener;

public class LinkEventAdapter extends LinkEventCallback.Stub {
    private LinkEventListener listener;

    public LinkEventAdapter(LinkEventListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the listener lets one registered stub serve a new receiver, and passing null mutes
     * all events without unregistering the stub.
     */
    public void setListener(LinkEventListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onGetServiceToken() throws RemoteException {
        if (null != listener) {
            listener.onLinkEventGetServiceToken();
        }
    }

    @Override
    public void onInvalidPacket() throws RemoteException {
        if (null != listener) {
            listener.onLinkEventInvalidPacket();
        }
    }

    @Override
    public void onConnectStateChanged(int duration, int reason) throws RemoteException {
        if (null != listener) {
            listener.onLinkEventConnectStateChanged(duration, reason);
        }
    }

    @Override
    public void onInvalidServiceToken() throws RemoteException {
        if (null != listener) {
            listener.onLinkEventInvalidServiceToken();
        }
    }
    
    @Override
    public void onRelogin(int errno, String errmsg) throws RemoteException {
        if (null != listener) {
            listener.onLinkEventRelogin(errno, errmsg);
        }
    }

    @Override
    public void onIgnoreActionDueToLogoff() throws RemoteException {
        if (null != listener) {
            listener.onLinkEventIgnoreActionDueToLogoff();
        }
    }

    @Override
    public void onAppIdUpdated(int appId) throws RemoteException {
        if (null != listener) {
            listener.onLinkEventAppIdUpdated(appId);
        }
    }
}
