// Stand-in for the long-connection client's AIDL interface PushCallback (outside library): in-process binder only, no cross-process proxy.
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

public interface PushCallback extends IInterface {
    void onPush(String data) throws RemoteException;

    abstract class Stub extends Binder implements PushCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.PushCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PushCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated code wraps it in
            // a Proxy.
            return local instanceof PushCallback ? (PushCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
