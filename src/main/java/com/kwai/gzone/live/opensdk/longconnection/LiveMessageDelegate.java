/*
 * Keeps the listeners a caller registers so they can be added before a LiveFeedMessageDispatcher
 * exists and replayed onto each dispatcher set later. Add and remove calls update the local record
 * and, once a dispatcher is set, forward to it; control calls such as pausing or sending a
 * heartbeat do nothing until then. When a dispatcher is set, one SC listener for message type 510
 * is registered that fans each SCActionSignal out to every listener added through
 * addActionSignalListener.
 */
package com.kwai.gzone.live.opensdk.longconnection;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.SCActionSignal;
import com.velbeno.livestream.longconnection.ConnectionStats;
import com.velbeno.livestream.longconnection.LiveStreamListener;
import com.velbeno.livestream.longconnection.SCMessageListener;
import com.velbeno.livestream.longconnection.TimeListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LiveMessageDelegate {
    private LiveFeedMessageDispatcher mLiveFeedMessageConnector;

    /**
     * Hash sets drop a listener added twice, while the SC registration list keeps duplicates.
     */
    private Set<LiveStreamListener> mLiveMessageListeners = new HashSet<>();
    /**
     * Copy-on-write, so dispatch loops over a snapshot and listeners added during a dispatch do
     * not disturb it.
     */
    private Set<SCMessageListener<SCActionSignal>> mActionSignalListenerSet = new CopyOnWriteArraySet<>();
    private Set<TimeListener> mHeartbeatListeners = new HashSet<>();
    private List<HorseRaceLiveConnector.ListenerRegistration> mSCMessageListeners = new ArrayList<>();
    /**
     * The fan-out registration for action signals, checked so it is not registered twice.
     */
    private HorseRaceLiveConnector.ListenerRegistration mActionSignalRegistration;

    public void setLiveFeedMessageConnectorDispatcher(LiveFeedMessageDispatcher connectionDispatcher) {
        this.mLiveFeedMessageConnector = connectionDispatcher;
        // Each call adds every stored listener to the new dispatcher, including the action-signal
        // registration once it exists, since it sits in mSCMessageListeners. A null dispatcher
        // only stops forwarding.
        if (mLiveFeedMessageConnector != null) {
            if (!mLiveMessageListeners.isEmpty()) {
                for (LiveStreamListener listener : mLiveMessageListeners) {
                    mLiveFeedMessageConnector.addFeedListener(listener);
                }
            }

            if (!mHeartbeatListeners.isEmpty()) {
                for (TimeListener listener : mHeartbeatListeners) {
                    mLiveFeedMessageConnector.addTimeSyncListener(listener);
                }
            }

            if (!mSCMessageListeners.isEmpty()) {
                for (HorseRaceLiveConnector.ListenerRegistration registration : mSCMessageListeners) {
                    mLiveFeedMessageConnector.registerMessageListener(
                            registration.messageType,
                            registration.messageClass,
                            registration.listener);
                }
            }
            // A fan-out listener is registered only when none is recorded in the list: on the
            // first call, or after clearLiveFeedMessageListener emptied it.
            // registerSCMessageListener both records it and registers it with the dispatcher set
            // above.
            if (mActionSignalRegistration == null || !mSCMessageListeners.contains(mActionSignalRegistration)) {
            registerSCMessageListener(510, SCActionSignal.class, new SCMessageListener<SCActionSignal>() {
                @Override
                public void onMessageReceived(SCActionSignal message) {
                    dispatchActionSignal(message);
                }

                public void dispatchActionSignal(SCActionSignal message) {
                    if (mActionSignalListenerSet == null || mActionSignalListenerSet.isEmpty()) {
                        return;
                    }

                    for (SCMessageListener<SCActionSignal> listener : mActionSignalListenerSet) {
                        listener.onMessageReceived(message);
                    }
                }
            });
            // The registration just appended is the last element of the list, so it is taken from
            // there.
            mActionSignalRegistration = mSCMessageListeners.get(mSCMessageListeners.size() - 1);
            }
        }
    }

    /**
     * Only local records are cleared; listeners already added to a dispatcher stay there, and
     * action-signal listeners are kept.
     */
    public void clearLiveFeedMessageListener() {
        mLiveMessageListeners.clear();
        mHeartbeatListeners.clear();
        mSCMessageListeners.clear();
    }


    public void addMessageListener(LiveStreamListener listener) {
        mLiveMessageListeners.add(listener);
        if (mLiveFeedMessageConnector == null) {
            return;
        }

        mLiveFeedMessageConnector.addFeedListener(listener);
    }

    public void removeMessageListener(LiveStreamListener listener) {
        mLiveMessageListeners.remove(listener);
        if (mLiveFeedMessageConnector == null) {
            return;
        }

        mLiveFeedMessageConnector.removeFeedListener(listener);
    }

    /**
     * 添加定时同步的回调
     *
     * @param listener
     */
    public void addHeartbeatListener(TimeListener listener) {
        mHeartbeatListeners.add(listener);
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.addTimeSyncListener(listener);
    }

    /**
     * 删除定时同步的回调
     *
     * @param listener
     */
    public void removeHeartbeatListener(TimeListener listener) {
        mHeartbeatListeners.remove(listener);
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.removeTimeSyncListener(listener);
    }

    /**
     * 被动重连，立即发送心跳包
     */
    public void notifyBadNetworkEvent() {
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.sendHeartbeat();
    }

    public void anchorPause() {
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.pauseConnection();
    }

    public void anchorPauseForShare() {
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.pauseHeartbeat();
    }

    public void anchorPauseForPhoneCall() {
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.pauseMessages();
    }

    public void audiencePause() {
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.reset();
    }

    public <T extends MessageNano> void registerSCMessageListener(
            int messageType, Class<T> messageClass, SCMessageListener<T> listener) {
        // Recorded before the null check so the registration is replayed when a dispatcher is set
        // later.
        mSCMessageListeners.add(new HorseRaceLiveConnector.ListenerRegistration<T>(messageType, messageClass, listener));
        if (mLiveFeedMessageConnector == null) {
            return;
        }
        mLiveFeedMessageConnector.registerMessageListener(messageType, messageClass, listener);
    }

    public void addActionSignalListener(SCMessageListener<SCActionSignal> listener) {
        // These receive signals only through the fan-out listener, so nothing arrives before a
        // dispatcher has been set.
        mActionSignalListenerSet.add(listener);
    }

    public ConnectionStats getConnectionStatistics() {
        return mLiveFeedMessageConnector != null
                ? mLiveFeedMessageConnector.getConnectionStats()
                : null;
    }

    /**
     * Returns the dispatcher's feed listeners rather than the locally stored set, or null when no
     * dispatcher is set.
     */
    public Set<LiveStreamListener> getLiveMessageListeners() {
        return mLiveFeedMessageConnector != null
                ? mLiveFeedMessageConnector.getFeedListeners()
                : null;
    }
}
