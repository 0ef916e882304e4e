// Stand-in for the long-connection client's AIDL interface KwaiLinkService (outside library): in-process binder only, no cross-process proxy.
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

public interface KwaiLinkService extends IInterface {
    void init(String uid, String did, String productId) throws RemoteException;

    void initWithAppId(String uid, String did, String productId, int sdkAppId) throws RemoteException;

    void setPacketReceiveCallback(PacketCallback callback) throws RemoteException;

    void setLinkEventCallback(LinkEventCallback callback) throws RemoteException;

    void setPushNotifierCallback(PushCallback callback) throws RemoteException;

    void send(Packet packet, int timeout, int seqno, ResponseCallback callback, boolean highPriority) throws RemoteException;

    void setBackground(boolean isBackground) throws RemoteException;

    int getPid() throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    int getConnectState() throws RemoteException;

    void logoff() throws RemoteException;

    void setPushTokenList(List<PushToken> tokenList) throws RemoteException;

    void forceReconnect() throws RemoteException;

    void dumpHprofData(String path) throws RemoteException;

    void resetKwaiLink() throws RemoteException;

    void cancelSend(Packet packet) throws RemoteException;

    void updateAppConfig(String appId, AppConfig appConfig) throws RemoteException;

    void setBackgroundDelayed(boolean isBackground, int delay) throws RemoteException;

    String getServerAddress() throws RemoteException;

    long getLinkTime() throws RemoteException;

    long getStateTime() throws RemoteException;

    int getAppId() throws RemoteException;

    void setClientAppInfo(AppInfo appInfo) throws RemoteException;

    abstract class Stub extends Binder implements KwaiLinkService {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.KwaiLinkService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KwaiLinkService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where AIDL-generated code wraps it in
            // a Proxy.
            return local instanceof KwaiLinkService ? (KwaiLinkService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
