// Stand-in for the long-connection client's AIDL interface PacketCallback (outside library): in-process binder only, no cross-process proxy.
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

public interface PacketCallback extends IInterface {
    void onReceive(List<Packet> packets) throws RemoteException;

    abstract class Stub extends Binder implements PacketCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.PacketCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PacketCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated code wraps it in
            // a Proxy.
            return local instanceof PacketCallback ? (PacketCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
