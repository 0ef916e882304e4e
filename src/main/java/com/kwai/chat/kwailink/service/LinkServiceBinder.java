/*
 * Implements the remote service interface as one process-wide binder. Incoming calls are
 * forwarded, usually with a log line, to the account, session, packet-dispatch, background and
 * config singletons. Link events travel the other way: each notify method posts a coded message to
 * a private handler thread. That thread delivers the message to every registered event callback
 * and, if none accepts it, sends an explicit broadcast to the client app's receiver instead. The
 * callback list is guarded by its own monitor, while posting is serialized on the binder instance.
 */
package com.kwai.chat.kwailink.service;

import android.content.Intent;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Pair;

import com.kwai.chat.components.async.handler.CustomHandlerThread;
import com.kwai.chat.components.utils.DeviceUtils;
import com.kwai.chat.components.utils.EncodeUtils;
import com.kwai.chat.kwailink.KwaiLinkService;
import com.kwai.chat.kwailink.LinkEventCallback;
import com.kwai.chat.kwailink.PacketCallback;
import com.kwai.chat.kwailink.PushCallback;
import com.kwai.chat.kwailink.ResponseCallback;
import com.kwai.chat.kwailink.account.LinkAccount;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.base.BackgroundManager;
import com.kwai.chat.kwailink.config.AppConfig;
import com.kwai.chat.kwailink.config.ClientConfig;
import com.kwai.chat.kwailink.config.LinkState;
import com.kwai.chat.kwailink.config.LinkTimeKeeper;
import com.kwai.chat.kwailink.client.KwaiLinkNotifyClientBroadcastReceiver;
import com.kwai.chat.kwailink.data.AppInfo;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.data.PushToken;
import com.kwai.chat.kwailink.debug.Logger2;
import com.kwai.chat.kwailink.monitor.LinkMonitor;
import com.kwai.chat.kwailink.session.PacketConsumer;
import com.kwai.chat.kwailink.session.PacketDispatcher;
import com.kwai.chat.kwailink.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class LinkServiceBinder extends KwaiLinkService.Stub {

    /**
     * Lazily created singleton; volatile so that the double-checked locking in getInstance cannot
     * hand another thread a reference to a partly constructed object.
     */
    private static volatile LinkServiceBinder INSTANCE = null;

    public static final LinkServiceBinder getInstance() {
        if (INSTANCE == null) {
            synchronized (LinkServiceBinder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LinkServiceBinder();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain the binder.
     */
    private LinkServiceBinder() {
        super();
    }

    @Override
    public void init(String uid, String did, String productId) throws RemoteException {
        LinkAccount.getInstance().init(uid, did, productId);
        // The account must be initialized first because the monitor's user info reads the user id
        // back from LinkAccount; the device id is passed encoded, not raw.
        LinkMonitor.setUserInfo(
                AppContext.getAppId(),
                AppContext.getClientAppInfo().getAppReleaseChannel(),
                EncodeUtils.encode(DeviceUtils.getDeviceId(AppContext.getContext())),
                LinkAccount.getInstance().getUserId(),
                AppContext.getClientAppInfo().getAppVersionName(),
                AppContext.getSdkVersion());
        Logger2.info("KLSBinder","init uid=" + uid);
    }

    @Override
    @Deprecated
    public void initWithAppId(String uid, String did, String productId, int sdkAppId) throws RemoteException {
        LinkAccount.getInstance().init(uid, did, productId);
        LinkMonitor.setUserInfo(AppContext.getAppId(),
                AppContext.getClientAppInfo().getAppReleaseChannel(),
                EncodeUtils.encode(DeviceUtils.getDeviceId(AppContext.getContext())),
                LinkAccount.getInstance().getUserId(),
                AppContext.getClientAppInfo().getAppVersionName(),
                AppContext.getSdkVersion());
        // Runs after the monitor call, so the monitor receives the app id as read before sdkAppId
        // overwrites the client app info's app id.
        AppContext.getClientAppInfo().setAppId(sdkAppId);
        Logger2.info("KLSBinder","initWithAppId uid=" + uid);
    }

    @Override
    public void setPacketReceiveCallback(PacketCallback innerListener) throws RemoteException {
        PacketDispatcher.getInstance().registerPacketCallback(innerListener);
        Logger2.info("KLSBinder","setPRCB callback=" + innerListener);
    }

    @Override
    public void setLinkEventCallback(LinkEventCallback innerCallback) throws RemoteException {
        synchronized (callbacks) {
            callbacks.register(innerCallback);
        }
        Logger2.info("KLSBinder","setLECB callback=" + innerCallback);
        // Replays the current state with -1 as the old state, so a new listener learns the
        // connection state without waiting for a real transition; because it goes through the
        // handler, every registered callback receives this replay, not only the new one.
        notifyConnectStateChanged(-1, getConnectState());
    }

    @Override
    public void setPushNotifierCallback(PushCallback innerListener) throws RemoteException {
        PacketDispatcher.getInstance().registerPushNotifier(innerListener);
        Logger2.info("KLSBinder","setPNCB callback=" + innerListener);
    }

    @Override
    public void send(Packet packet, int timeout, int seqno, final ResponseCallback callback, boolean highPriority) throws RemoteException {
        // A null ResponseCallback is passed on as a null consumer, so the session layer gets no
        // listener for this request; otherwise the anonymous consumer relays results back across
        // the binder.
        SessionManager.getInstance().send(
                packet,
                timeout,
                seqno,
                callback == null ? null : new PacketConsumer() {

                    @Override
                    public void onResponse(Packet rspPacket) {
                        if (null != callback) {
                            // A RemoteException from the client's callback is discarded, so a
                            // failure on the client side never propagates into the session layer.
                            try {
                                callback.onResponse(rspPacket);
                            } catch (RemoteException re) {
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, Packet rspPacket) {
                        try {
                            if (null != callback) {
                                // Only the error code and message cross the binder, not the
                                // packet; a null response packet becomes an empty message.
                                callback.onFailed(errorCode, null != rspPacket ? rspPacket.getErrorMsg() : "");
                            }
                        } catch (RemoteException re) {
                        }
                    }
                },
                highPriority);
    }

    @Override
    public void setBackground(boolean isBackground) throws RemoteException {
        BackgroundManager.setBackground(isBackground);
        Logger2.info("KLSBinder","setBackground isBackground=" + isBackground);
    }

    @Override
    public int getPid() throws RemoteException {
        // Reports the process that hosts this binder, which may differ from the caller's process.
        return android.os.Process.myPid();
    }

    @Override
    public boolean isLoggedIn() throws RemoteException {
        // Both a user id and a service token are required; a user id alone does not count as
        // logged in.
        return (LinkAccount.getInstance().hasUserId() &&
                LinkAccount.getInstance().hasServiceToken());
    }

    @Override
    public int getConnectState() throws RemoteException {
        return SessionManager.getInstance().getConnectState();
    }

    @Override
    public void logoff() throws RemoteException {
        SessionManager.getInstance().logoff();
        Logger2.info("KLSBinder","logoff");
    }

    @Override
    public void setPushTokenList(List<PushToken> tokenList) throws RemoteException {
        SessionManager.getInstance().setPushTokenList(tokenList);
        // A null list is logged as size 0.
        Logger2.info("KLSBinder","setPushTokenList list.size="
                + (tokenList != null ? tokenList.size() : 0));
    }

    @Override
    public void forceReconnect() {
        SessionManager.getInstance().forceReconnect();
        Logger2.info("KLSBinder","forceReconnet");
    }

    @Override
    public void dumpHprofData(String path) throws RemoteException {
        try {
            // Any failure to write the heap dump is only logged and never reaches the caller.
            Debug.dumpHprofData(path);
        } catch (Exception e) {
            Logger2.error("KLSBinder", e.toString());
        }
    }

    @Override
    public void resetKwaiLink() throws RemoteException {
        // Logs off the session first, then clears client config and flushes the monitor.
        logoff();

        ClientConfig.getInstance().reset();
        LinkMonitor.flush();

        Logger2.info("KLSBinder","resetKwaiLink");
    }

    @Override
    public void cancelSend(Packet packet) throws RemoteException {
        SessionManager.getInstance().cancelSend(packet);
        Logger2.info("KLSBinder","cancelSend");
    }

    @Override
    public void updateAppConfig(String appId, AppConfig appConfig) {
        try {
            // Only a different app id triggers any work; for the current app id the supplied
            // AppConfig is not applied.
            if (!ClientConfig.getInstance().isCurrentAppId(appId)) {
                // The reset runs before the new app id is saved and set, so the logoff and config
                // reset act on the old app's state.
                resetKwaiLink();
                AppContext.getPreferences().saveAppId(appId);
                ClientConfig.getInstance().setAppId(appId);
                ClientConfig.getInstance().setAppConfig(appConfig);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setBackgroundDelayed(boolean isBackground, int delay) {
        BackgroundManager.setBackgroundDelayed(isBackground, delay);
    }

    @Override
    public String getServerAddress() {
        Pair<String, Integer> ipPair = SessionManager.getInstance().getServerAddress();
        // Formats the pair as host:port, e.g. ("h", 80) gives "h:80"; returns null when the
        // session has no address.
        return ipPair != null ? ipPair.first + ":" + ipPair.second : null;
    }

    @Override
    public long getLinkTime() {
        return LinkTimeKeeper.getInstance().getTime();
    }

    @Override
    public long getStateTime() {
        return LinkState.getStateTime();
    }

    @Override
    public int getAppId() throws RemoteException {
        return AppContext.getAppId();
    }

    @Override
    public void setClientAppInfo(AppInfo appInfo) {
        // A null info is ignored, and any Throwable from the setter is swallowed, so the success
        // line is logged only when the set completed.
        if (appInfo != null) {
            try {
                AppContext.setClientAppInfo(appInfo);
                Logger2.info("KLSBinder", "setClientAppInfoSuccess info:" + appInfo.toString());
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Delivers link events off the caller's thread; notify methods check its handler for null and
     * drop the event when there is none.
     */
    private final CallbackThread callbackThread = new CallbackThread();
    /**
     * Holds the client event callbacks across processes; every register, broadcast and unregister
     * happens under this object's monitor, so registration cannot interleave with a broadcast.
     */
    private final RemoteCallbackList<LinkEventCallback> callbacks = new RemoteCallbackList<LinkEventCallback>();

    /**
     * Handler thread that turns posted event codes into remote callback calls or broadcasts, so a
     * notify method never blocks on client code.
     */
    class CallbackThread extends CustomHandlerThread {
        public CallbackThread() {
            super("CallbackHandlerThread");
        }

        @Override
        protected void processMessage(Message msg) {
            handleCallbackMessage(msg);
        }

        private void handleCallbackMessage(Message msg) {
            // Set once at least one callback accepted the event; when it is set, the broadcast
            // fallback below is skipped.
            boolean isResponsed = false;
            synchronized (callbacks) {
                try {
                    // 通知listener
                    final int N = callbacks.beginBroadcast();
                    List<LinkEventCallback> errorCallbacks = null;
                    for (int i = 0; i < N; i++) {
                        LinkEventCallback callback = callbacks.getBroadcastItem(i);
                        try {
                            // Codes: 1 invalid service token, 2 relogin (arg1 code, obj reason), 3
                            // connect state change (arg1 old, arg2 new), 4 invalid packet, 5
                            // service token obtained, 6 action ignored due to logoff, 7 app id
                            // updated (arg1); any other code does nothing here or in the broadcast
                            // switch.
                            switch (msg.what) {
                                case 1: {
                                    callback.onInvalidServiceToken();
                                    isResponsed = true;
                                    Logger2.info("KLSBinder", "onLinkInvalidST success");
                                    break;
                                }

                                case 2: {
                                    callback.onRelogin(msg.arg1, (String) msg.obj);
                                    isResponsed = true;
                                    Logger2.info("KLSBinder", "onLinkRelogin success code=" + msg.arg1 + ", reason=" + msg.obj);
                                    break;
                                }

                                case 3: {
                                    callback.onConnectStateChanged(msg.arg1, msg.arg2);
                                    isResponsed = true;
                                    Logger2.info("KLSBinder", "onLinkConnSChanged success old=" + msg.arg1 + ", new=" + msg.arg2);
                                    break;
                                }
                                case 4: {
                                    callback.onInvalidPacket();
                                    isResponsed = true;
                                    Logger2.info("KLSBinder", "onLinkInvalidPacket success");
                                    break;
                                }
                                case 5: {
                                    callback.onGetServiceToken();
                                    isResponsed = true;
                                    Logger2.info("KLSBinder", "onLinkGetST success");
                                    break;
                                }
                                case 6:
                                    callback.onIgnoreActionDueToLogoff();
                                    isResponsed = true;
                                    Logger2.info("KLSBinder","onLinkIgnoreActDueToLogoff success");
                                    break;
                                case 7:
                                    callback.onAppIdUpdated(msg.arg1);
                                    isResponsed = true;
                                    Logger2.info("KLSBinder","onLinkEventAppIdUpdated success");
                                    break;
                            }
                        } catch (RemoteException e) {
                            // A RemoteException marks the callback as dead; it is collected for
                            // removal after the broadcast rather than removed during the
                            // iteration.
                            if (errorCallbacks == null) {
                                errorCallbacks = new ArrayList<LinkEventCallback>();
                            }
                            errorCallbacks.add(callback);
                        } catch (Exception e) {
                            // Any other exception is logged, and the callback stays registered.
                            Logger2.error("KLSBinder", e.toString());
                        }
                    }
                    // Must run even when callbacks threw, so that the unregister calls below are
                    // legal.
                    callbacks.finishBroadcast();

                    // 删除已经失效的listener
                    if (errorCallbacks != null) {
                        for (LinkEventCallback callback : errorCallbacks) {
                            // Drops callbacks whose calls failed remotely, so later events skip
                            // them.
                            callbacks.unregister(callback);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("KLSBinder", e.toString());
                }
            }

            // 通知broadcast
            if (!isResponsed) {
                // Fallback when no callback accepted the event; e.g. with no callbacks registered,
                // a state change 0 to 2 becomes a broadcast carrying extra_old_state 0 and
                // extra_new_state 2.
                try {
                    Intent intent = null;
                    switch (msg.what) {
                        case 1: {
                            intent = new Intent("com.kwai.chat.kwailink.ACTION_INVALID_SERVICE_TOKEN");
                            break;
                        }

                        case 2: {
                            intent = new Intent("com.kwai.chat.kwailink.ACTION_RELOGIN");
                            intent.putExtra("extra_code", msg.arg1);
                            intent.putExtra("extra_msg", (String) msg.obj);
                            break;
                        }
                        case 3: {
                            intent = new Intent("com.kwai.chat.kwailink.ACTION_SESSION_MANAGER_STATE_CHANGED");
                            intent.putExtra("extra_old_state", msg.arg1);
                            intent.putExtra("extra_new_state", msg.arg2);
                            Logger2.info("KLSBinder", "onLinkConnSChanged by broadcast old=" + msg.arg1 + ", new=" + msg.arg2);
                            break;
                        }
                        case 4: {
                            intent = new Intent("com.kwai.chat.kwailink.ACTION_INVALID_PACKET");
                            break;
                        }
                        case 5: {
                            intent = new Intent("com.kwai.chat.kwailink.ACTION_GET_SERVICE_TOKEN");
                            break;
                        }
                        case 6:
                            intent = new Intent("com.kwai.chat.kwailink.ACTION_IGNORE_ACTION_DUE_TO_LOGOFF");
                            break;
                        case 7:
                            intent = new Intent("com.kwai.chat.kwailink.ACTION_APPID_UPDATE");
                            intent.putExtra("extra_data",msg.arg1);
                            Logger2.info("KLSBinder","onLinkEventAppIdUpdated by broadcast appid="+msg.arg1);
                            break;
                    }

                    if (intent != null) {
                        // Addresses the receiver class by name inside this context's package and
                        // limits delivery to the client app's package, so the broadcast is
                        // explicit.
                        intent.setClassName(AppContext.getContext().getPackageName(),
                                KwaiLinkNotifyClientBroadcastReceiver.class.getName());
                        // Every fallback broadcast carries its send time as elapsedRealtime.
                        intent.putExtra("extra_act_time", android.os.SystemClock.elapsedRealtime());
                        intent.setPackage(AppContext.getClientAppInfo().getAppPackageName());
                        AppContext.getContext().sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    Logger2.error("KLSBinder", e.toString());
                }
            }

        }
    }

    public void notifyGetServiceToken() {
        // Locking the binder makes the remove-then-send pair atomic with respect to other notify
        // methods.
        synchronized (this) {
            Handler handler = callbackThread.getHandler();
            if (handler != null) {
                // Removing pending messages first collapses repeats: if two notifications arrive
                // before the thread runs, only one is delivered.
                handler.removeMessages(5);
                handler.sendEmptyMessage(5);
            }
        }
    }

    public void notifyInvalidPacket() {
        synchronized (this) {
            Handler handler = callbackThread.getHandler();
            if (handler != null) {
                handler.removeMessages(4);
                handler.sendEmptyMessage(4);
            }
        }
    }

    public void notifyInvalidServiceToken() {
        synchronized (this) {
            Handler handler = callbackThread.getHandler();
            if (handler != null) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
    }

    public void notifyConnectStateChanged(int oldState, int newState) {
        synchronized (this) {
            Handler handler = callbackThread.getHandler();
            if (handler != null) {
                // Only the latest pending state change survives; e.g. a queued 0 to 1 followed by
                // 1 to 2 leaves only 1 to 2, so listeners can skip an intermediate state.
                handler.removeMessages(3);
                Message msg = callbackThread.getHandler().obtainMessage(3);
                msg.arg1 = oldState;
                msg.arg2 = newState;
                handler.sendMessage(msg);
            }
        }
    }

    public void notifyRelogin(int code, String msg) {
        synchronized (this) {
            Handler handler = callbackThread.getHandler();
            if (handler != null) {
                // Clears every pending message of every code, not only earlier relogins, so queued
                // state changes or token events are dropped in favour of this relogin.
                handler.removeCallbacksAndMessages(null);
                Message m = callbackThread.getHandler().obtainMessage(2);
                m.arg1 = code;
                m.obj = msg;
                handler.sendMessage(m);
            }
        }
    }

    public void notifyIgnoreActionDueToLogoff() {
        synchronized (this) {
            Handler handler = callbackThread.getHandler();
            if (handler != null) {
                handler.removeMessages(6);
                handler.sendEmptyMessage(6);
            }
        }
    }

    public void notifyAppIdUpdated(int appId) {
        synchronized (this) {
            Handler handler = callbackThread.getHandler();
            if (handler != null) {
                // A newer app id replaces any update still queued, so only the latest value is
                // delivered.
                handler.removeMessages(7);
                Message msg = callbackThread.getHandler().obtainMessage(7);
                msg.arg1 = appId;
                handler.sendMessage(msg);
            }
        }
    }
}
