/*
 * Routes signal commands for one sub-business and sends packets on its behalf. Each instance comes
 * from the shared BizDispatcher and keeps two things: a map from each listener to the commands it
 * wants, and a set of supported commands. The push path checks that set through isAcceptCmd before
 * handlePush moves delivery onto an executor thread, where every listener whose command set holds
 * the command is called. Sends build a Packet tagged with the sub-business and pass it to the
 * static PacketSender, so init must run before any send or push. The notResend sendAsync stores a
 * start time per command, which onReceive reads to report elapsed time before forwarding packets
 * to the optional client listener.
 */
package com.kwai.chat.sdk.signal;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.chat.kwailink.client.ReceiveListener;
import com.kwai.chat.kwailink.client.ResultListener;
import com.kwai.chat.kwailink.data.AppInfo;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.client.NoticeAcceptListener;
import com.kwai.chat.sdk.client.PushDataListener;
import com.kwai.chat.sdk.logreport.config.LogConstants;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.chat.sdk.logreport.utils.LogProvider;
import com.kwai.chat.sdk.threading.TaskExecutor;
import com.kwai.chat.sdk.utils.PacketBuilder;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 信令接口管理类
 *
 */

@Keep
public class KwaiSignalDispatcher {
    /**
     * 通用信令超时时间
     */
    static final int COMMON_TIMEOUT = 10 * 1000;

    /**
     * Transport installed by init; the dispatcher only hands built packets to these three methods
     * and returns or forwards what they give back.
     */
    static interface PacketSender {
        //同步发送， 发送packet，timeout是超时时间
        Packet sendSync(Packet packet, int timeout);

        //异步发送，发送packet，timeout是超时时间
        void sendAsync(Packet packet, int timeout, ResultListener listener);

        //异步发送
        void sendAsync(Packet packet, boolean notResend);
    }

    /**
     * Shared by all sub-businesses; create is the hook that builds a new dispatcher for a given
     * subBiz key.
     */
    private static final BizDispatcher<KwaiSignalDispatcher> mDispatcher = new BizDispatcher<KwaiSignalDispatcher>() {
        @Override
        protected KwaiSignalDispatcher create(String subBiz) {
            return new KwaiSignalDispatcher(subBiz);
        }
    };

    /**
     * Used as the initial capacity of the timing map and of each new per-listener command set.
     */
    private static final int INIT_CAPACITY_NUM = 2;
    // 统计数据：异步发送的命令及其发送时间
    private static Map<String, Long> mSendAsyncTimeMap = new HashMap<>(INIT_CAPACITY_NUM);

    /**
     * Returns the instance that mDispatcher holds for this sub-business key.
     */
    static KwaiSignalDispatcher get(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    /**
     * These three statics are null until init runs, and they are shared by every instance.
     */
    private static Supplier<ClientUserInfo> sUserInfoSupplier;
    private static Supplier<AppInfo> sAppInfoSupplier;
    private static PacketSender mPacketSender;

    /**
     * A second call replaces the suppliers and sender for every existing instance at once.
     */
    static void init(Supplier<ClientUserInfo> userInfoSupplier,
                     Supplier<AppInfo> appInfoSupplier,
                     PacketSender packetSender) {
        sUserInfoSupplier = userInfoSupplier;
        sAppInfoSupplier = appInfoSupplier;
        mPacketSender = packetSender;
    }

    /**
     * Concurrent maps let dispatch iterate on the executor thread while register and unregister
     * change entries under the mSignalListeners lock.
     */
    private final Map<KwaiSignalListener, Set<String>> mSignalListeners = new ConcurrentHashMap<>();
    private final Map<NoticeAcceptListener, Set<String>> mNoticeListeners = new ConcurrentHashMap<>();

    private final String mSubBiz;
    /**
     * Union of the commands of all registered listeners; isAcceptCmd reads it to decide whether a
     * pushed command belongs to this sub-business.
     */
    private final Set<String> mSupportSignals = new HashSet<>();
    /**
     * Stays null until setPushPacketListener is called, and while it is null onReceive only does
     * the stat reporting.
     */
    private ReceiveListener mClientPacketListener = null;

    private PushDataListener mKwaiPushDataListener = new PushDataListener() {
        @Override
        public boolean isAcceptCmd(String cmd) {
            return mSupportSignals.contains(cmd);
        }

        @Override
        public void handlePush(String cmd, byte[] payload) {
            // The user id is read when the task runs, not when the push arrives, and listener
            // callbacks run on the executor thread.
            TaskExecutor.getExecutor().submit(() -> dispatchSignal(sUserInfoSupplier.get().getUserId(), cmd, payload));
        }
    };

    private KwaiSignalDispatcher(String subBiz) {
        this.mSubBiz = subBiz;
    }

    boolean isAcceptCmd(String cmd) {
        return mKwaiPushDataListener.isAcceptCmd(cmd);
    }

    void handlePush(String cmd, byte[] payload) {
        mKwaiPushDataListener.handlePush(cmd, payload);
    }

    /**
     * Stat reporting happens before forwarding, so it still runs when no client listener is set.
     */
    void onReceive(List<Packet> packetList) {
        logAsyncCommandReceive(packetList);

        if (mClientPacketListener != null) {
            mClientPacketListener.onReceive(packetList);
        }
    }

    /**
     * 上报异步发送命令的耗时及结果
     */
    private void logAsyncCommandReceive(List<Packet> packetList) {
        // A start time exists only for a command last sent through the notResend sendAsync, and a
        // later send of the same command overwrites it. Example: sent at 1000 ms and answered at
        // 1250 ms gives a timeCost of 250.
        if (packetList != null) {
            for (Packet outPacket : packetList) {
                if (outPacket != null && !TextUtils.isEmpty(outPacket.getCommand()) && mSendAsyncTimeMap != null) {
                    Long start = mSendAsyncTimeMap.get(outPacket.getCommand());
                    if (start != null) {
                        long cost = System.currentTimeMillis() - start;
                        Map<String, Object> map = LogProvider.getCommonParams();
                        map.put("timeCost", cost);
                        map.put("command", outPacket.getCommand());
                        // An error code of 0 reports success; any other code reports failure and
                        // adds errorCode to the same parameter map.
                        if(outPacket.getErrorCode() == 0) {
                            Azeroth.get().getStatService().
                                    addCustomStatEvent("pigeon",
                                            mSubBiz,
                                            LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_SUCCESS.getEventKey(),
                                            GsonUtil.toJson(map));
                        } else {
                            map.put("errorCode", outPacket.getErrorCode());
                            Azeroth.get().getStatService().
                                    addCustomStatEvent("pigeon",
                                            mSubBiz,
                                            LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(),
                                            GsonUtil.toJson(map));
                        }
                    }
                }
            }
        }
    }

    // 分发指令消息
    private void dispatchSignal(String ownerId, String command, byte[] payload) {
        // getFilterSignalListeners returns a new list, so the callbacks iterate over a snapshot
        // rather than the live map.
        List<KwaiSignalListener> filters = getFilterSignalListeners(command);
        for (KwaiSignalListener item : filters) {
            item.onSignalReceive(ownerId, command, payload);
        }
    }

    /**
     * 筛选出可以处理command的listener
     */
    private List<KwaiSignalListener> getFilterSignalListeners(String command) {
        // Linear scan over all listeners; a listener is picked when its own registered set
        // contains the command.
        List<KwaiSignalListener> result = new ArrayList<>();
        for (Map.Entry<KwaiSignalListener, Set<String>> entry : mSignalListeners.entrySet()) {
            if (entry.getValue().contains(command)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * 注册信令信号回调
     * 以命令为键
     *
     * @param listener 业务方实现的监听回调
     * @param commands      业务方关注的信令
     */
    public void registerSignalListener(@NonNull KwaiSignalListener listener, String... commands) {
        // A null listener is ignored without any change.
        if (listener != null) {
            synchronized (mSignalListeners) {
                // When any given command is missing, the whole array is added; because a set
                // ignores duplicates, the result equals adding only the missing ones.
                for (String command : commands) {
                    if (!mSupportSignals.contains(command)) {
                        mSupportSignals.addAll(Arrays.asList(commands));
                    }
                }
                // Only a listener seen for the first time stores the given commands. An already
                // registered listener keeps its first set, while the supported set still gains the
                // new commands.
                Set<String> listenerCommandsSet = mSignalListeners.get(listener);
                if (listenerCommandsSet == null) {
                    listenerCommandsSet = new HashSet<>(INIT_CAPACITY_NUM);
                    listenerCommandsSet.addAll(Arrays.asList(commands));
                    mSignalListeners.put(listener, listenerCommandsSet);
                }
            }
        }
    }

    /**
     * 反注册 移除回调方法
     *
     * @param listener 业务方实现的监听回调
     */
    public void unRegisterSignalListener(KwaiSignalListener listener) {
        // After a listener is removed, each of its commands is dropped from the supported set only
        // if no remaining listener lists it. Example: with L1 on {a,b} and L2 on {b}, removing L1
        // drops a and keeps b.
        synchronized (mSignalListeners) {
            Set<String> commandsSet = mSignalListeners.remove(listener);
            if (commandsSet == null) {
                return;
            }
            for (String command : commandsSet) {
                boolean bExist = false;
                for (Map.Entry<KwaiSignalListener, Set<String>> entry : mSignalListeners.entrySet()) {
                    if (entry.getValue().contains(command)) {
                        bExist = true;
                        break;
                    }
                }
                if (!bExist && mSupportSignals.size() > 0) {
                    mSupportSignals.remove(command);
                }
            }
        }
    }


    /**
     * 同步发送
     * 阻塞，注意不要在主线程调用
     *
     * @param command 指令的命令
     * @param payload 指令形成的包，由业务定义
     * @param timeout 指令的超时时间
     * @return 响应包
     */
    @WorkerThread
    public Packet sendSync(String command, byte[] payload, int timeout) {
        // Blocks until the sender returns the response packet or the timeout in milliseconds runs
        // out.
        return mPacketSender.sendSync(build(command, payload), timeout);
    }

    /**
     * 同步发送，使用通用的超时时间
     * 阻塞，注意不要在主线程调用
     *
     * @param command 指令的命令
     * @param payload 指令形成的包，由业务定义
     * @return 响应包
     */
    @WorkerThread
    public Packet sendSync(String command, byte[] payload) {
        // Uses COMMON_TIMEOUT, which is 10 000 ms.
        return sendSync(command, payload, COMMON_TIMEOUT);
    }

    /**
     * 异步发送
     * 用户决定超时时间
     *
     * @param command  指令的命令
     * @param payload  指令形成的包，由业务定义
     * @param timeout  指令的超时时间
     * @param callback 指令执行结果回调
     */
    public void sendAsync(String command, byte[] payload, int timeout, ResultListener callback) {
        // This overload records no start time, so onReceive reports nothing for it.
        mPacketSender.sendAsync(build(command, payload), timeout, callback);
    }

    /**
     * 异步发送，并记录发送时间用于统计
     *
     * @param command 指令的命令
     * @param payload 指令形成的包，由业务定义
     * @param notResend 是否不重发
     */
    public void sendAsync(String command, byte[] payload, boolean notResend) {
        // The time is stored before sending, so the reply handled by onReceive is measured from
        // this moment, keyed by the command name.
        mSendAsyncTimeMap.put(command, System.currentTimeMillis());
        mPacketSender.sendAsync(build(command, payload), notResend);
    }

    /**
     * 构造包
     *
     * @param command     指令的命令
     * @param payload 指令形成的包，由业务定义
     * @return 生成好的包
     */
    private Packet build(String command, byte[] payload) {
        // The packet's biz field comes from BizDispatcher.getNonMainOrNull for this sub-business.
        return new PacketBuilder.Builder()
                .setBiz(BizDispatcher.getNonMainOrNull(mSubBiz))
                .setCommand(command)
                .setBody(payload).build();
    }

    /**
     * 设置统领下行消息透传通道
     *
     * @param listener 业务回调
     */
    public void setPushPacketListener(ReceiveListener listener) {
        // Replaces any earlier listener; passing null stops forwarding from onReceive.
        mClientPacketListener = listener;
    }
}
