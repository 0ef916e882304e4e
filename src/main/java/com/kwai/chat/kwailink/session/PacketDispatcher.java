/*
 * Delivers packets received by the link to client callbacks, falling back to an app broadcast when
 * no callback accepts them. Push packets are decoded as UTF-8 text and handed to push callbacks on
 * the shared thread pool. Other packets are posted as MSG_ADD_PACKET to this worker thread, which
 * numbers and caches them and schedules MSG_DISPATCH_PACKET. That message either drops the caches
 * after logoff, or flushes normal packets whole and passes large ones to PacketSplitter, which
 * calls back into deliverToCallbacks and broadcastPackets. All cache access happens in
 * handleMessage and flushPackets.
 */
package com.kwai.chat.kwailink.session;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import com.kwai.chat.components.async.worker.NamedWorkerThread;
import com.kwai.chat.components.async.worker.WorkerTask;
import com.kwai.chat.kwailink.PacketCallback;
import com.kwai.chat.kwailink.PushCallback;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.command.PacketTypeChecker;
import com.kwai.chat.kwailink.client.KwaiLinkNotifyClientBroadcastReceiver;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.debug.Logger2;
import com.kwai.chat.kwailink.debug.TraceInfoProvider;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PacketDispatcher extends NamedWorkerThread {
    private static final int MSG_ADD_PACKET = 1;
    private static final int MSG_DISPATCH_PACKET = 2;

    /**
     * Packet callbacks registered across processes. Each use synchronizes on this list because
     * only one beginBroadcast/finishBroadcast pair may be active at a time.
     */
    private final RemoteCallbackList<PacketCallback> packetCallbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<PushCallback> pushNotifiers = new RemoteCallbackList<>();
    /**
     * Keyed by sequence number, so two packets with the same seq replace each other before
     * dispatch.
     */
    private final HashMap<Long, Packet> packetCache = new HashMap<Long, Packet>(32);
    /**
     * Holds packets at or above the PacketSplitter size limit until they are split into segments.
     */
    private final HashMap<Long, Packet> largePacketCache = new HashMap<Long, Packet>(8);

    /**
     * Next sequence number for packets that arrive with seq 0. It counts down from -1, so each
     * such packet gets a distinct negative key.
     */
    private int localSeq = -1;

    /**
     * Batching window for dispatch; with 0, each packet is dispatched as soon as it is cached.
     */
    private long batchDelayMs = 0;

    // 单例
    private static volatile PacketDispatcher instance = null;

    private PacketDispatcher() {
        super("PacketDispatcher");

        Logger2.debug("PacketDispatcher", "created, threadId=" + Thread.currentThread().getId());
    }

    /**
     * Double-checked locking on the volatile field creates one instance on first use.
     */
    public static PacketDispatcher getInstance() {
        if (instance == null) {
            synchronized (PacketDispatcher.class) {
                if (instance == null) {
                    instance = new PacketDispatcher();
                }
            }
        }
        return instance;
    }

    public void registerPacketCallback(PacketCallback callback) {
        if (callback != null) {
            Logger2.debug("PacketDispatcher", "register packet callback. callback=" + callback);
            synchronized (packetCallbacks) {
                packetCallbacks.register(callback);
            }

            // Replaces any delayed dispatch with an immediate one, so packets already cached reach
            // the new callback without waiting.
            removeMessage(MSG_DISPATCH_PACKET);

            workerHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);

            // getRegisteredCallbackCount exists only from API 17, so older versions log without
            // the count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Logger2.debug("PacketDispatcher", "register packet callback. count=" + packetCallbacks.getRegisteredCallbackCount());
            } else {
                Logger2.debug("PacketDispatcher", "register packet callback. ");
            }
        } else {
            Logger2.debug("PacketDispatcher", "register packet callback, but callback is null");
        }
    }

    public void registerPushNotifier(PushCallback callback) {
        if (callback != null) {
            Logger2.debug("PacketDispatcher", "register push notifier callback. callback=" + callback);
            synchronized (pushNotifiers) {
                pushNotifiers.register(callback);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Logger2.debug("PacketDispatcher", "register push notifier callback. count=" + pushNotifiers.getRegisteredCallbackCount());
            } else {
                Logger2.debug("PacketDispatcher", "register push notifier callback. ");
            }
        } else {
            Logger2.debug("PacketDispatcher", "register push notifier packet callback, but callback is null");
        }
    }

    /**
     * Tries every registered push callback. findNotifier turns true if at least one onPush returns
     * normally, and only when none does is the text sent as a broadcast.
     */
    private void deliverPush(String desc) {
        if (desc != null) {
            boolean findNotifier = false;
            synchronized (pushNotifiers) {
                try {
                    // 先利用 IPC 发送
                    List<PushCallback> deadCallbacks = null;
                    int n = pushNotifiers.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        PushCallback callback = pushNotifiers.getBroadcastItem(i);
                        try {
                            callback.onPush(desc);
                            findNotifier = true;
                            Logger2.debug("PacketDispatcher", "delivery push notifier success，" + " callback=" + callback);
                        } catch (RemoteException e) {
                            // A RemoteException marks a callback whose process is gone; it is
                            // unregistered after finishBroadcast. Other exceptions are only logged
                            // and the callback is kept.
                            Logger2.debug("PacketDispatcher", "dead push notifier callback.");
                            if (deadCallbacks == null) {
                                deadCallbacks = new ArrayList<PushCallback>();
                            }
                            deadCallbacks.add(callback);
                        } catch (Exception e) {
                            Logger2.warn("PacketDispatcher", e.toString());
                        }
                    }
                    pushNotifiers.finishBroadcast();

                    if (deadCallbacks != null) {
                        for (PushCallback deadCb : deadCallbacks) {
                            pushNotifiers.unregister(deadCb);
                        }
                    }
                } catch (Exception e) {
                    Logger2.warn("PacketDispatcher", e.toString());
                }
            }

            if (!findNotifier) {
                // 如果 IPC 都失败的话，通过广播的方式
                Logger2.debug("PacketDispatcher", "push notifier by broadcast.");

                // The broadcast is addressed to the notify receiver class in this app's package
                // and restricted to the client app's package name.
                Intent intent = new Intent("com.kwai.chat.kwailink.ACTION_PUSH_NOTIFIER");
                intent.setClassName(AppContext.getContext().getPackageName(),
                        KwaiLinkNotifyClientBroadcastReceiver.class.getName());
                intent.putExtra("extra_act_time", SystemClock.elapsedRealtime());
                intent.putExtra("extra_data", desc);
                intent.setPackage(AppContext.getClientAppInfo().getAppPackageName());
                AppContext.getContext().sendBroadcast(intent);
            }
        }
    }

    public void dispatch(Packet data) {
        if (data != null) {
            // Push commands skip the cache and the worker thread entirely.
            if (PacketTypeChecker.isPushNotifier(data.getCommand())) {
                try {

                    // The payload bytes are decoded before the task is queued, so the task only
                    // carries the string.
                    final String pushData = new String(data.getData(), "UTF-8");
                    AppContext.getThreadPool().execute(new WorkerTask() {
                        @Override
                        public void execute() {
                            deliverPush(pushData);
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    Logger2.exception("PacketDispatcher", e);
                }
            } else {
                Logger2.debug("PacketDispatcher", "dispatch packet data, seq=" + data.getSeqNo());
                // Non-push packets are handed to the worker thread, where MSG_ADD_PACKET caches
                // them.
                Message msg = obtainMessage();
                msg.what = MSG_ADD_PACKET;
                msg.obj = data;
                sendMessage(msg);
            }
        } else {
            Logger2.debug("PacketDispatcher", "dispatch packet data, but data is null");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD_PACKET: {
                Packet packet = (Packet) msg.obj;
                if (packet != null) {
                    // Seq 0 would collide in the cache, so such packets take the next negative
                    // local number; for example, the first gets -1 and the second -2.
                    if (packet.getSeqNo() == 0) {
                        packet.setSeqNo((long) localSeq--);
                    }
                    // Trace info is taken when the packet is handled here, not when dispatch was
                    // called.
                    packet.setTraceInfo(TraceInfoProvider.getInstance().getCurrentTraceInfo());
                    Logger2.debug("PacketDispatcher", "MSG_ADD_PACKET, seq=" + packet.getSeqNo());
				    /*
					 * add packet to cache, then dispatch the cached packets,
					 * right away or after the batch delay.
					 */
                    if (PacketSplitter.isLargePacket(packet)) {
                        // large packet
                        largePacketCache.put(packet.getSeqNo(), packet);
                    } else {
                        // normal packet
                        packetCache.put(packet.getSeqNo(), packet);
                    }
                    // cancel pending dispatch
                    removeMessage(MSG_DISPATCH_PACKET);
                    // Only one dispatch is pending at a time, so with a batch delay each new
                    // packet restarts the wait. The exception is when 10 or more normal packets
                    // are cached, which dispatches at once; large packets do not count toward the
                    // 10.
                    if (batchDelayMs > 0) {
                        if (packetCache.size() >= 10) {
                            workerHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);
                        } else {
                            workerHandler.sendEmptyMessageDelayed(MSG_DISPATCH_PACKET, batchDelayMs);
                        }
                    } else {
                        workerHandler.sendEmptyMessage(MSG_DISPATCH_PACKET);
                    }

                }
            }
            break;
            case MSG_DISPATCH_PACKET:
                Logger2.debug("PacketDispatcher", "MSG_DISPATCH_PACKET, packetCache.size=" + packetCache.size());

                /*
                 * 如果SessionManager已经处于LOGOFF状态, 则直接清空packetCache, 返回.
			     * 否则, Dispatch 所有的packet.
				 */
                if (SessionManager.getInstance().isLogoff()) {
                    Logger2.warn("PacketDispatcher", "MSG_DISPATCH_PACKET, but has logoff, clear packetCache.");

                    packetCache.clear();
                    largePacketCache.clear();
                } else {
                    // Normal packets go out first as one list, then each large packet is split and
                    // sent segment by segment.
                    flushPackets();
                    PacketSplitter.splitAndDispatch(largePacketCache, this);
                }
                break;
            default:
                Logger2.warn("PacketDispatcher", "handleMessage unknown msgid = " + msg.what);
        }
    }

    private void flushPackets() {
        if (!packetCache.isEmpty()) {
            // Works on a snapshot of the cache values, then removes exactly those seq numbers, so
            // the cache is empty afterwards.
            ArrayList<Packet> list = new ArrayList<Packet>();
            list.addAll(packetCache.values());
            // Broadcast is used only when no callback accepted the list, including when none is
            // registered.
            if (!deliverToCallbacks(list)) {
                broadcastPackets(list);
            }
            for (Packet data : list) {
                packetCache.remove(data.getSeqNo());
            }
        }
    }

    /**
     * Hands the whole list to each registered callback in turn. Returns true if at least one
     * onReceive returned without throwing, and false when no callback is registered.
     */
    public boolean deliverToCallbacks(ArrayList<Packet> packets) {
        Logger2.debug("PacketDispatcher", "delivery by remoteCallback, dataSize=" + packets.size());
        boolean hasDelivery = false;
        synchronized (packetCallbacks) {
            int n = packetCallbacks.beginBroadcast();
            Logger2.debug("PacketDispatcher", "delivery data, the number of callbacks is " + n);
            // Callbacks that throw RemoteException are collected here and unregistered only after
            // finishBroadcast ends the broadcast.
            List<PacketCallback> deadCallbacks = null;
            for (int i = 0; i < n; i++) {
                PacketCallback callback = packetCallbacks.getBroadcastItem(i);
                try {
                    callback.onReceive(packets);
                    hasDelivery = true;
                    Logger2.debug("PacketDispatcher", "delivery data success，" + " callback=" + callback);
                } catch (RemoteException e) {
                    // 跨进程调用出现问题，
                    Logger2.debug("PacketDispatcher", "dead callback.");
                    if (deadCallbacks == null) {
                        deadCallbacks = new ArrayList<PacketCallback>();
                    }
                    deadCallbacks.add(callback);
                } catch (Exception e) {
                    Logger2.debug("PacketDispatcher", "delivery data happen exception");
                }
            }
            packetCallbacks.finishBroadcast();

            if (deadCallbacks != null) {
                for (PacketCallback deadCb : deadCallbacks) {
                    Logger2.debug("PacketDispatcher", "unregister callback.");
                    packetCallbacks.unregister(deadCb);
                }
            }
        }
        return hasDelivery;
    }

    /**
     * Sends the packets as a parcelable list extra, together with the elapsed-realtime send time,
     * to the same receiver class used for push broadcasts.
     */
    public void broadcastPackets(ArrayList<Packet> packets) {
        Logger2.debug("PacketDispatcher", "delivery by broadcast, dataSize=" + packets.size());
        Intent intent = new Intent("com.kwai.chat.kwailink.ACTION_DISPATCH_MSG");
        intent.setClassName(AppContext.getContext().getPackageName(),
                KwaiLinkNotifyClientBroadcastReceiver.class.getName());
        intent.putParcelableArrayListExtra("extra_dispatch_msg_ary", packets);
        intent.putExtra("extra_act_time", SystemClock.elapsedRealtime());
        intent.setPackage(AppContext.getClientAppInfo().getAppPackageName());
        AppContext.getContext().sendBroadcast(intent);
    }

}
