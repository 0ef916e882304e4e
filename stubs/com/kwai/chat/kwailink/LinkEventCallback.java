// Stand-in for the long-connection client's AIDL interface LinkEventCallback (outside library): in-process binder only, no cross-process proxy.
package com.kwai.chat.kwailink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.kwai.chat.kwailink.config.AppConfig;
import com.kwai.chat.kwailink.data.AppInfo;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.data.PushToken;

import java.util.List;

public interface LinkEventCallback extends IInterface {
    void onGetServiceToken() throws RemoteException;

    void onInvalidPacket() throws RemoteException;

    void onConnectStateChanged(int oldState, int newState) throws RemoteException;

    void onInvalidServiceToken() throws RemoteException;

    void onRelogin(int errorCode, String errorMessage) throws RemoteException;

    void onIgnoreActionDueToLogoff() throws RemoteException;

    void onAppIdUpdated(int appId) throws RemoteException;

    abstract class Stub extends Binder implements LinkEventCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.LinkEventCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LinkEventCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated code wraps it in
            // a Proxy.
            return local instanceof LinkEventCallback ? (LinkEventCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
