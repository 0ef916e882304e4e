/*
 * Owns one long-connection connector for a live room and fans its callbacks out to listener sets
 * for feed events, server pushes, connection errors and time updates. Until establishConnection
 * creates the connector, calls such as start, reconnect or message registration are queued in
 * pendingTasks and replayed in order right after the first connect. The connector type depends on
 * whether the room's race has any rounds. A shared ConnectionStats counts reconnect attempts and
 * records state codes, tags and timing marks, which are read back into every new set of connect
 * parameters. After release, connect and establishConnection do nothing, and the feed and error
 * dispatchers stop forwarding.
 */
package com.kwai.gzone.live.opensdk.longconnection;

import android.os.Handler;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.protobuf.livestream.nano.LiveStreamRace;
import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.kwai.gzone.live.opensdk.http.LivePlayApi;
import com.kwai.gzone.live.opensdk.log.LiveLog;
import com.kwai.gzone.live.opensdk.model.Location;
import com.velbeno.livestream.longconnection.ConnectionExceptionListener;
import com.velbeno.livestream.longconnection.ConnectionStats;
import com.velbeno.livestream.longconnection.LiveStreamListener;
import com.velbeno.livestream.longconnection.LongConnectionClient;
import com.velbeno.livestream.longconnection.MessageListener;
import com.velbeno.livestream.longconnection.SCMessageListener;
import com.velbeno.livestream.longconnection.TimeListener;
import com.velbeno.livestream.longconnection.exception.ChannelException;
import com.velbeno.livestream.longconnection.exception.ClientException;
import com.velbeno.livestream.longconnection.exception.ServerException;
import com.velbeno.livestream.longconnection.message.ServerMessage;
import com.velbeno.util.GzipUtil;
import com.kwai.gzone.live.opensdk.net.NetworkType;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 长连接消息分发模块<p>
 * 管理长连接的建立、暂停、恢复与释放，并将连接器的回调分发给各监听器
 */
public class LiveFeedMessageDispatcher {
  /**
   * 连接器尚未创建时暂存的操作，建立连接后依次执行
   */
  final List<Runnable> pendingTasks = new ArrayList<>();
  /**
   * Shared with the inner dispatchers: connect raises its count, callbacks record state codes,
   * tags and start/end marks, and buildConnectParams reads count and state back.
   */
  ConnectionStats connectionStats = new ConnectionStats();
  /**
   * Copy-on-write sets let each dispatcher iterate a snapshot, so listeners may be added or
   * removed during a callback without a ConcurrentModificationException.
   */
  private Set<ConnectionExceptionListener> connectionListeners = new CopyOnWriteArraySet<>();
  private Set<MessageListener> pushListeners = new CopyOnWriteArraySet<>();
  Set<LiveStreamListener> feedListeners = new CopyOnWriteArraySet<>();
  Set<TimeListener> timeSyncListeners = new CopyOnWriteArraySet<>();
  private final LiveRoomInfo roomInfo;
  private LivePlayApi apiClient;
  /**
   * Null until the first establishConnection; while it is null, methods that need it push a
   * Runnable onto pendingTasks instead.
   */
  LiveConnector connection;
  private Handler handler;
  /**
   * Set by the three pause methods and cleared by resume.
   */
  private boolean paused;
  /**
   * Once true it stays true; it blocks connect, establishConnection, resume's reconnect and a
   * second release.
   */
  private boolean released;
  /**
   * Set by the listener installed in the constructor when the server acknowledges entry into the
   * room.
   */
  boolean roomEntered;

  /**
   * The no-argument Handler binds to the Looper of the constructing thread, so this must be
   * created on a thread that has one. The first feed listener added marks roomEntered; clearState
   * removes it together with all other listeners.
   */
  public LiveFeedMessageDispatcher(LiveRoomInfo roomInfo, LivePlayApi apiClient) {
    this.roomInfo = roomInfo;
    this.apiClient = apiClient;
    addFeedListener(new LiveStreamListener.EmptyLiveStreamListener() {

      @Override
      public void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck enterRoomAck) {
        LiveLog.debugNamed("LiveFeedMessageConnectorDispatcher", "onEnterRoomAckReceived");
        roomEntered = true;
      }
    });
    this.handler = new Handler();
  }

  public ConnectionStats getConnectionStats() {
    return connectionStats;
  }

  /**
   * Returns null until a connector has been created.
   */
  public LongConnectionClient.ConnectionState getSessionInfo() {
    return connection == null ? null : connection.getConnectionStatistics();
  }

  /**
   * Does nothing when no connector exists yet; unlike the control methods it queues nothing.
   */
  public void updateStats() {
    LongConnectionClient.ConnectionState sessionInfo = getSessionInfo();
    if (sessionInfo != null) {
      connectionStats.setCallback(sessionInfo);
    }
  }

  /**
   * Marks paused and calls start on the connector, either now or, if the connector does not exist
   * yet, right after the first connect.
   */
  public void pauseConnection() {
    paused = true;
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.start();
        }
      });
    } else {
      connection.start();
    }
  }

  /**
   * Same pattern as pauseConnection, but the connector call is startPlayback.
   */
  public void pauseHeartbeat() {
    paused = true;
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.startPlayback();
        }
      });
    } else {
      connection.startPlayback();
    }

  }

  /**
   * Marks paused and calls pauseAnchor, queued when no connector exists.
   */
  public void pauseMessages() {
    paused = true;
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.pauseAnchor();
        }
      });
    } else {
      connection.pauseAnchor();
    }
  }

  /**
   * Calls pauseAnchorForShare without touching paused; queued when the connector is missing.
   */
  public void reset() {
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.pauseAnchorForShare();
        }
      });
    } else {
      connection.pauseAnchorForShare();
    }
  }

  /**
   * 恢复，未连接且未释放时重新建立长连接
   */
  public void resume() {
    paused = false;
    LiveLog.debugNamed("LiveFeedMessageConnectorDispatcher", "resume");
    // An already connected connector is left alone, and after release nothing is rebuilt.
    if (!isConnected() && !released) {
      establishConnection();
      LiveLog.debugNamed("LiveFeedMessageConnectorDispatcher", "establishLiveMessageConnection");
    }
  }

  public boolean isConnected() {
    return connection != null && connection.isConnected();
  }

  /**
   * 释放资源
   */
  public void release() {
    if (!released) {
      released = true;
      // A null token removes every pending callback and message posted to this handler.
      handler.removeCallbacksAndMessages(null);
      clearState();
    }
  }

  /**
   * 通知连接器并清空所有监听器
   */
  private void clearState() {
    // The connector is told to pauseAudience before the four listener sets are emptied, so later
    // callbacks find nothing to forward to.
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.pauseAudience();
          connectionListeners.clear();
          pushListeners.clear();
          timeSyncListeners.clear();
          feedListeners.clear();
        }
      });
    } else {
      connection.pauseAudience();
      connectionListeners.clear();
      pushListeners.clear();
      timeSyncListeners.clear();
      feedListeners.clear();
    }
  }

  public boolean isReleased() {
    return released;
  }

  public void connect() {
    // Caps reconnect attempts: with a count of 8 this call raises it to 9 and reconnects, and
    // every later call returns here.
    if (isReleased() || connectionStats.getCount() >= 9) {
      return;
    }
    // The count is raised before buildConnectParams reads it, so the parameters carry this
    // attempt's number; a queued task reads the count only when it finally runs.
    connectionStats.incrementCount();
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.reconnect(buildConnectParams(roomInfo));
        }
      });
    } else {
      connection.reconnect(buildConnectParams(roomInfo));
    }
  }

  /**
   * Binds a message type to a nano-proto class and a typed listener on the connector, deferring
   * the binding until the connector is built.
   */
  public <T extends MessageNano> void registerMessageListener(final int messageType,
      final Class<T> pbType, final SCMessageListener<T> listener) {
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.registerSCMessageListener(messageType, pbType, listener);
        }
      });
    } else {
      connection.registerSCMessageListener(messageType, pbType, listener);
    }
  }

  public void addConnectionListener(ConnectionExceptionListener connectionListener) {
    connectionListeners.add(connectionListener);
  }

  public void addPushListener(MessageListener listener) {
    pushListeners.add(listener);
  }

  public void addFeedListener(LiveStreamListener listener) {
    feedListeners.add(listener);
  }

  public void removeFeedListener(LiveStreamListener listener) {
    feedListeners.remove(listener);
  }

  public Set<LiveStreamListener> getFeedListeners() {
    return feedListeners;
  }

  public void addTimeSyncListener(TimeListener timeListener) {
    timeSyncListeners.add(timeListener);
  }

  public void removeTimeSyncListener(TimeListener timeListener) {
    timeSyncListeners.remove(timeListener);
  }

  /**
   * Calls resume on the connector, queued when none exists yet.
   */
  public void sendHeartbeat() {
    if (connection == null) {
      pendingTasks.add(new Runnable() {
        @Override
        public void run() {
          connection.resume();
        }
      });
    } else {
      connection.resume();
    }
  }

  public void establishConnection() {
    if (isReleased()) {
      return;
    }
    // The connector and its four dispatchers are created only once; later calls reuse them and
    // just connect again.
    if (connection == null) {
      // A race with at least one round selects the race connector; otherwise the fallback
      // connector is built from the room's session tags.
      if (!roomInfo.getRace().mRounds.isEmpty()) {
        connection = new HorseRaceLiveConnector(roomInfo.getRace(), roomInfo.isAnchor()) {
          @Override
          protected void onRaceSuccess() {

            // The race message is serialized, gzipped and Base64-encoded without line breaks, then
            // reported under the "gzip" label; both the result and any error are discarded by
            // empty consumers.
            LiveStreamRace liveStreamRace = buildRaceMessage();
            String encoded =
                Base64.encodeToString(GzipUtil.compress(MessageNano.toByteArray(liveStreamRace)), Base64.NO_WRAP);
            apiClient.reportRace(roomInfo.getLiveStreamId(), "gzip", encoded)
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());

            // The JSON dump is built only when logging is enabled, so Gson runs only in that case.
            if (LiveLog.isEnabled()) {
              LiveLog.debugNamed("ks://horserace", "liveRaceReport",
                  "logSize", String.valueOf(encoded.length()),
                  "raceStatistic", new Gson().toJson(liveStreamRace));
            }

          }
        };
      } else {
        connection = new FallbackLiveConnector(roomInfo.getSessionTags());
      }
      // Push messages, connection errors, feed events and time updates each get their own
      // dispatcher, which forwards to the matching listener set.
      connection.setConnectionListener(new PushDispatcher());
      connection.setErrorListener(new ConnectionDispatcher());
      connection.addMessageListener(new FeedMessageDispatcher());
      connection.addHeartbeatListener(new TimeSyncDispatcher());
    }

    // Connecting first means the queued tasks find a live connector; clearing the list afterwards
    // keeps them from running again on the next call.
    connection.connect(buildConnectParams(roomInfo));

    // Tasks run in the order they were queued, so a pauseMessages queued before a
    // registerMessageListener reaches the connector first.
    if (!pendingTasks.isEmpty()) {
      for (Runnable task : pendingTasks) {
        task.run();
      }
      pendingTasks.clear();
    }
  }

  /**
   * 将连接器的直播流回调转发给 feed 监听器
   */
  class FeedMessageDispatcher extends LiveStreamListener.EmptyLiveStreamListener {

    @Override
    public void onRetry() {
      // Each retry restarts the timing mark that onFeedPush closes with markEnd.
      connectionStats.markStart();
    }

    @Override
    public void onConnected() {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onConnected();
      }
    }

    @Override
    public void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck enterRoomAck) {
      // Stats are refreshed from the connector and the state reset to 0 before the release check,
      // so this bookkeeping happens even after release.
      connectionStats.setCallback(connection.getConnectionStatistics());
      connectionStats.setState(0);
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onEnterRoomAck(enterRoomAck);
      }
    }

    @Override
    public void onFeedPush(LiveStreamMessages.SCFeedPush feedPush) {
      connectionStats.setCallback(connection.getConnectionStatistics());
      // Each feed push closes the timing window opened by markStart in onRetry.
      connectionStats.markEnd();
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onFeedPush(feedPush);
      }
    }

    @Override
    public void onLiveWatchingList(LiveStreamMessages.SCLiveWatchingList watchingList) {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onLiveWatchingList(watchingList);
      }
    }

    @Override
    public void onDisconnected() {
      // State 1051 is recorded whether or not listeners are still notified.
      connectionStats.setState(1051);
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onDisconnected();
      }
    }

    @Override
    public void onAuthorPause(LiveStreamMessages.SCAuthorPause authorPause) {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onAuthorPause(authorPause);
      }
    }

    @Override
    public void onAuthorPushTrafficZero(LiveStreamMessages.SCAuthorPushTrafficZero pushTrafficZero) {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onAuthorPushTrafficZero(pushTrafficZero);
      }
    }

    @Override
    public void onAssistantStatus(LiveStreamMessages.SCAssistantStatus assistantStatus) {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onAssistantStatus(assistantStatus);
      }
    }

    @Override
    public void onAuthorResume(LiveStreamMessages.SCAuthorResume authorResume) {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onAuthorResume(authorResume);
      }
    }

    @Override
    public void onSuspectedViolation(LiveStreamMessages.SCSuspectedViolation violation) {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onSuspectedViolation(violation);
      }
    }

    @Override
    public void onVoipSignal(LiveStreamMessages.SCVoipSignal signal) {
      if (feedListeners == null || isReleased()) {
        return;
      }
      for (LiveStreamListener feedListener : feedListeners) {
        feedListener.onVoipSignal(signal);
      }
    }
  }

  /**
   * 将时间回调转发给时间监听器
   */
  class TimeSyncDispatcher implements TimeListener {

    @Override
    public void onTimeRange(long min, long max) {
      // Unlike the feed and error dispatchers, these forward without checking released; once
      // clearState has run, the set is empty.
      for (TimeListener timeListener : timeSyncListeners) {
        timeListener.onTimeRange(min, max);
      }
    }

    @Override
    public void onTime(long time) {
      for (TimeListener timeListener : timeSyncListeners) {
        timeListener.onTime(time);
      }
    }
  }

  /**
   * 将服务端消息转发给消息监听器
   */
  class PushDispatcher implements MessageListener {

    @Override
    public void onMessage(ServerMessage serverMessage) {
      // Forwards each server message to every push listener, with no release check.
      for (MessageListener messageListener : pushListeners) {
        messageListener.onMessage(serverMessage);
      }
    }
  }

  /**
   * 连接问题
   */
  class ConnectionDispatcher implements ConnectionExceptionListener {

    @Override
    public void onServerException(ServerException serverException) {
      // The exception's tag is added to the stats before the release check, so it is kept even
      // after release.
      connectionStats.addTag(serverException.tag);
      if (connectionListeners == null || isReleased()) {
        return;
      }
      for (ConnectionExceptionListener connectionListener : connectionListeners) {
        connectionListener.onServerException(serverException);
      }
    }

    @Override
    public void onChannelException(ChannelException channelException) {
      // Channel failures set state -1 here and client failures set -2 below; buildConnectParams
      // passes the latest value on the next connect.
      connectionStats.setState(-1);
      if (connectionListeners == null || isReleased()) {
        return;
      }
      for (ConnectionExceptionListener connectionListener : connectionListeners) {
        connectionListener.onChannelException(channelException);
      }
    }

    @Override
    public void onClientException(ClientException clientException) {
      connectionStats.setState(-2);
      if (connectionListeners == null || isReleased()) {
        return;
      }
      for (ConnectionExceptionListener connectionListener : connectionListeners) {
        connectionListener.onClientException(clientException);
      }
    }
  }

  private LongConnectionClient buildConnectParams(LiveRoomInfo roomInfo) {
    Location location = LivePlaySDK.get().getConfig().agent().location();
    // Without a location, latitude and longitude stay at 0.0.
    double latitude = 0.0D;
    double longitude = 0.0D;
    if (location != null) {
      latitude = location.mLatitude;
      longitude = location.mLongitude;
    }
    String agentAccessToken = LivePlaySDK.get().getConfig().agent().accessToken();
    // A null or empty token is sent as an empty string. Each call builds a fresh client carrying
    // the current attempt count and state, with the last sequence fixed at 0.
    return new LongConnectionClient().liveStreamId(roomInfo.getLiveStreamId())
        .deviceId(LivePlaySDK.get().getConfig().deviceId())
        .accessToken(agentAccessToken == null || agentAccessToken.length() == 0 ? "" : agentAccessToken)
        .setPrivate(roomInfo.isPrivate())
        .appVersion("0.1.9.2-forPK-beta")
        .userId(roomInfo.getUserId())
        .latitude(latitude)
        .longitude(longitude)
        .roomId(roomInfo.getRoomId())
        .lastSequence0(0L)
        .networkType(NetworkType.getNetworkType(LivePlaySDK.get().getContext()))
        .replay(roomInfo.isReplay())
        .count(connectionStats.getCount())
        .state(connectionStats.getState())
        .sessionId(roomInfo.getSessionId());
  }

}
