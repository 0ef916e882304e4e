/*
 * Manages one viewer's session in a live room. enterRoom asks the play API to start playback. On
 * success it stores the play response, reports it to listeners, opens a long connection through a
 * feed dispatcher and registers a listener that turns pushed protobuf messages into listener
 * events. Failures from the start call, the long connection and server pushes are mapped to stop,
 * reconnect or error callbacks on one shared CompositeListener. exitRoom sets a one-way exited
 * flag, cancels pending work and asks the server to stop playback, and several callbacks check
 * that flag before dispatching.
 */
package com.kwai.gzone.live.opensdk.room;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.gzone.live.opensdk.CompositeListener;
import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.kwai.gzone.live.opensdk.http.KwaiException;
import com.kwai.gzone.live.opensdk.http.LivePlayApi;
import com.kwai.gzone.live.opensdk.http.response.LivePlayResponse;
import com.kwai.gzone.live.opensdk.http.response.LivePushEndResponse;
import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKListener;
import com.kwai.gzone.live.opensdk.interfaces.LivePrepareInfo;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.log.LiveLog;
import com.kwai.gzone.live.opensdk.longconnection.LiveFeedMessageDispatcher;
import com.kwai.gzone.live.opensdk.longconnection.LiveMessageDelegate;
import com.kwai.gzone.live.opensdk.model.Race;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.QLiveDataBundle;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.velbeno.livestream.longconnection.ConnectionExceptionListener;
import com.velbeno.livestream.longconnection.ConnectionStats;
import com.velbeno.livestream.longconnection.LiveStreamListener;
import com.velbeno.livestream.longconnection.LongConnectionClient;
import com.velbeno.livestream.longconnection.MessageListener;
import com.velbeno.livestream.longconnection.error.LongConnectionErrors;
import com.velbeno.livestream.longconnection.exception.ChannelException;
import com.velbeno.livestream.longconnection.exception.ClientException;
import com.velbeno.livestream.longconnection.exception.ConnectTimeoutException;
import com.velbeno.livestream.longconnection.exception.EnterRoomTimeoutException;
import com.velbeno.livestream.longconnection.exception.HandshakeTimeoutException;
import com.velbeno.livestream.longconnection.exception.HeartbeatTimeoutException;
import com.velbeno.livestream.longconnection.exception.ServerException;
import com.velbeno.livestream.longconnection.message.ServerMessage;
import com.velbeno.utility.NetworkUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.LinkedList;
import java.util.List;

public class LiveRoomHandle implements RoomHandler {
  private LivePlayApi liveApi;
  private LivePrepareInfo prepareInfo;
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Null until startPlay succeeds or a KwaiException carries a LivePlayResponse; isPreConnectDone
   * and getPreparedRoomInfo expose it directly.
   */
  private LivePlayResponse playResponse;
  /**
   * Built once in startLongConnection; its getters read playResponse and enterRoomAcked each time
   * they are called, so the connector sees their current values.
   */
  private com.kwai.gzone.live.opensdk.longconnection.LiveRoomInfo connectionConfig;

  @Nullable
  private LiveFeedMessageDispatcher feedConnector;
  /**
   * Set only by exitRoom and never cleared; it gates event delivery and the scheduling of
   * reconnect retries.
   */
  private boolean exited;

  private CompositeListener eventDispatcher = new CompositeListener();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Starts true and turns false after the first enter-room ack; connectionConfig.isReplay returns
   * this value.
   */
  private boolean enterRoomAcked = true;
  /**
   * Cleared by kick-out or limit server codes and by non-timeout client exceptions, and never set
   * back, so later disconnects no longer reconnect.
   */
  private boolean reconnectAllowed = true;
  private LiveMessageDelegate msgDelegate = new LiveMessageDelegate();
  /**
   * Holds the latest reconnect URL request so exitRoom can dispose it.
   */
  private Disposable reconnectDisposable;
  /**
   * One reusable runnable, so removeCallbacks can cancel a pending retry before another is posted.
   */
  private final ReconnectTask reconnectTask = new ReconnectTask();

  /**
   * No network work happens here; nothing starts until enterRoom is called.
   */
  LiveRoomHandle(@NonNull LivePlayApi liveApi, @NonNull LivePrepareInfo prepareInfo) {
    this.prepareInfo = prepareInfo;
    this.liveApi = liveApi;
  }

  @Override
  public void enterRoom() {
    LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "enterRoom");
    // The start event fires before the request. The subscription goes into disposables so exitRoom
    // can cancel an in-flight start.
    eventDispatcher.onPreConnectStart();
    disposables.add(
        liveApi
            .startPlay(prepareInfo)
            .subscribe(
                new Consumer<LivePlayResponse>() {
                  @Override
                  public void accept(LivePlayResponse livePlayResponse) {
                    // Stored before onPreConnectSuccess because that method, the connection config
                    // and stopLive all read it.
                    playResponse = livePlayResponse;
                    onPreConnectSuccess();
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable error) {
                    if (error instanceof KwaiException) {
                      KwaiException kwaiException = (KwaiException) error;

                      // A failed call may still carry play data. Keeping it lets stopLive and the
                      // 606 branch use the stream id and user info.
                      if (((KwaiException) error).mResponse instanceof LivePlayResponse) {
                        playResponse = (LivePlayResponse) ((KwaiException) error).mResponse;
                      }

                      // Codes 601, 607 and 603 end the live through stopLive, which fetches an end
                      // summary. 606 reports a KICKED_OUT stop directly. For example, 607 calls
                      // stopLive(KICKED_OUT, ...) and returns, so onPreConnectError is not called.
                      switch (kwaiException.getErrorCode()) {
                        case 601:
                          {
                            stopLive(ILivePlaySDK.StopReason.AUTHOR_STOP, "SC_LIVE_END");
                            return;
                          }
                        case 607:
                          {
                            stopLive(ILivePlaySDK.StopReason.KICKED_OUT, "SC_LIVE_END_BY_REMOTE");
                            return;
                          }
                        case 603:
                          {
                            stopLive(ILivePlaySDK.StopReason.ADMIN_STOP, "SC_LIVE_ADMIN_STOP");
                            return;
                          }
                        case 606:
                          {
                            LivePushEndResponse livePushEndResponse =
                                new LivePushEndResponse(
                                    ILivePlaySDK.StopReason.KICKED_OUT,
                                    "startPlayError",
                                    playResponse != null ? playResponse.mUserInfo : null);
                            eventDispatcher.onLiveStop(livePushEndResponse);
                            return;
                          }
                      }
                    }
                    // Reached by any non-KwaiException and by any KwaiException code not handled
                    // above.
                    eventDispatcher.onPreConnectError(error);
                  }
                }));
  }

  @Override
  public void exitRoom() {
    // Set first so that callbacks arriving during teardown are dropped by the isExited checks.
    exited = true;
    disposables.dispose();
    // A disposed CompositeDisposable disposes anything added later, so a fresh one is needed for
    // stopLive subscriptions made after exit.
    disposables = new CompositeDisposable();
    if (feedConnector != null) {
      feedConnector.release();
    }

    // Cancels a pending timed retry and any in-flight reconnect request.
    mainHandler.removeCallbacks(reconnectTask);
    if (reconnectDisposable != null) {
      reconnectDisposable.dispose();
      reconnectDisposable = null;
    }
    // The stop request is fire-and-forget: both results are ignored and it is not tracked in
    // disposables.
    requestStopPlay();
  }

  @Override
  public void resumeConnect() {
    // Does nothing after exit or before pre-connect has created the connector.
    if (!exited && feedConnector != null) {
      feedConnector.resume();
    }
  }

  @Override
  public boolean isPreConnectDone() {
    // True once any play response is stored, including one taken from a KwaiException.
    return playResponse != null;
  }

  @Override
  public @Nullable RoomHandler.LiveRoomInfo getPreparedRoomInfo() {
    return playResponse;
  }

  @Override
  public void addListener(String tag, LivePlaySDKListener listener) {
    eventDispatcher.addListener(tag, listener);
  }

  @Override
  public void removeListener(String tag) {
    eventDispatcher.removeListener(tag);
  }

  @Override
  public LiveMessageDelegate getMsgDelegate() {
    return msgDelegate;
  }

  private void onPreConnectSuccess() {
    // Listeners receive the response first; then the connection is started, then message listeners
    // are registered on msgDelegate.
    eventDispatcher.onPreConnectSuccess(playResponse);
    startLongConnection();
    registerMessageListeners();
    LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "onPreConnectSuccess");
  }

  private boolean isExited() {
    return exited;
  }

  private void requestStopPlay() {
    LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "requestStopPlay");
    // With no stream id there is nothing to stop. For example, exiting before startPlay returns
    // leaves playResponse null and sends no request.
    if (playResponse == null || TextUtils.isEmpty(playResponse.mLiveStreamId)) {
      return;
    }
    liveApi.stopPlay(playResponse.mLiveStreamId).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  private void registerMessageListeners() {
    // Fetched once and captured by the listener below.
    final ConnectionStats connectionStats = msgDelegate.getConnectionStatistics();
    msgDelegate.addMessageListener(
        new LiveStreamListener.EmptyLiveStreamListener() {
          // Zero means "not yet connected"; only the first connection sets it, and reconnects keep
          // the original time.
          private long connectedAt;
          private boolean firstFeedPending = true;

          @Override
          public void onConnected() {
            if (connectedAt == 0) {
              connectedAt = SystemClock.elapsedRealtime();
            }

            eventDispatcher.onConnectionEstablished();
          }

          @Override
          public void onEnterRoomAck(LiveStreamMessages.SCEnterRoomAck message) {
            // Flips the flag read by connectionConfig.isReplay, so connections made after the
            // first ack report false.
            enterRoomAcked = false;
            LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "onEnterRoomAckReceived");
          }

          @Override
          public void onAuthorPause(LiveStreamMessages.SCAuthorPause message) {
            LiveLog.debugNamed(
                "【liveSDK】 LiveRoomHandle:",
                "onAuthorPause",
                "pauseType",
                message.pauseType,
                "time",
                message.time);
            if (!isExited()) {
              // The raw pauseType is mapped through AuthorPauseReason.valueOf before dispatch.
              eventDispatcher.onAuthorPause(
                  ILivePlaySDK.AuthorPauseReason.valueOf(message.pauseType), message.time);
            }
          }

          @Override
          public void onFeedPush(LiveStreamMessages.SCFeedPush message) {
            LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "onLiveMessageListChanged");
            if (!isExited()) {

              LongConnectionClient.ConnectionState connectionState = connectionStats.getCallback();
              if (firstFeedPending && connectionState != null) {
                firstFeedPending = false;
              }
              // Messages whose sender id equals the author id are tagged PUSHER, as the enum
              // ordinal, before listeners see the bundle.
              QLiveDataBundle dataBundle = QLiveDataBundle.fromProtoMessage(message);
              List<QLiveMessage> liveMessages = dataBundle.getLiveStreamFeeds();
              for (QLiveMessage liveMessage : liveMessages) {
                if (isAuthorMessage(liveMessage)) {
                  liveMessage.setLiveAssistantType(ILivePlaySDK.AssistantType.PUSHER.ordinal());
                }
              }

              // The feed is sent first, then the watching and like counts carried by the same
              // push.
              eventDispatcher.onFeedReceived(dataBundle);
              eventDispatcher.onWatchingCountChanged(message.watchingCount);
              eventDispatcher.onLikeCountChanged(message.likeCount, message.displayLikeCount);
            }
          }

          @Override
          public void onLiveWatchingList(LiveStreamMessages.SCLiveWatchingList message) {
            super.onLiveWatchingList(message);
            // Users are converted in push order. The push's watching count is reported along with
            // the list.
            List<UserInfo> users = new LinkedList<>();
            for (int i = 0; i < message.watchingUser.length; i++) {
              users.add(UserInfo.fromLiveWatchingListFeed(message.watchingUser[i]));
            }
            eventDispatcher.onWatchingCountChanged(message.watchingCount);
            eventDispatcher.onTopUserChanged(users);
          }

          @Override
          public void onDisconnected() {
            LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "onConnectionInterrupt");
            // Reconnects only while allowed and while the connector is not released; stats are
            // updated before connect. The interrupt event is sent either way.
            if (reconnectAllowed && feedConnector != null && !feedConnector.isReleased()) {
              feedConnector.updateStats();
              feedConnector.connect();
            }
            eventDispatcher.onConnectionInterrupt();
          }

          @Override
          public void onAuthorResume(LiveStreamMessages.SCAuthorResume message) {
            LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "onAuthorResume");
            if (!isExited()) {
              eventDispatcher.onAuthorResume();
            }
          }

          @Override
          public void onAssistantStatus(LiveStreamMessages.SCAssistantStatus message) {
            LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "onAssistantStatusChange");
            if (!isExited()) {
              // Non-admins are AUDIENCE. Admins with liveAssistantType 1 are SUPER_ADMIN, and any
              // other value gives ADMIN; for example, isAdmin true with type 2 gives ADMIN.
              ILivePlaySDK.AssistantType assistantType = ILivePlaySDK.AssistantType.AUDIENCE;
              if (message.isAdmin) {
                assistantType =
                    message.liveAssistantType == 1
                        ? ILivePlaySDK.AssistantType.SUPER_ADMIN
                        : ILivePlaySDK.AssistantType.ADMIN;
              }
              eventDispatcher.onAssistantStatusChange(
                  UserInfo.convertFromProto(message.user), assistantType);
            }
          }
        });
  }

  private boolean isAuthorMessage(QLiveMessage message) {
    // False when the author id is unknown or the message or its user is null, so such messages are
    // never tagged.
    return (prepareInfo.getAuthorId() != null)
        && message != null
        && message.getUser() != null
        && (prepareInfo.getAuthorId().equals(message.getUser().mId));
  }

  private void startLongConnection() {
    if (connectionConfig == null) {
      connectionConfig =
          new com.kwai.gzone.live.opensdk.longconnection.LiveRoomInfo() {
            @Override
            public String getLiveStreamId() {
              // Prefers the play response's stream id and falls back to the prepare info's id.
              return resolveLiveStreamId();
            }

            @Override
            public List<String> getSessionTags() {
              return playResponse.getSocketHostPorts();
            }

            @Override
            public Race getRace() {
              return playResponse.getHorseRace();
            }

            @Override
            public boolean isPrivate() {
              return false;
            }

            @Override
            public String getUserId() {
              return playResponse.getLocale();
            }

            @Override
            public String getSessionId() {
              return "";
            }

            @Override
            public boolean isReplay() {
              return enterRoomAcked;
            }

            @Override
            public String getRoomId() {
              return playResponse.mAttach;
            }

            @Override
            public boolean isAnchor() {
              return true;
            }
          };
    }

    // The connector and its listeners are created once; later calls only resume the existing
    // connector.
    if (feedConnector == null) {
      feedConnector = new LiveFeedMessageDispatcher(connectionConfig, liveApi);
      // Hands the connector to msgDelegate, which getMsgDelegate exposes to callers.
      msgDelegate.setLiveFeedMessageConnectorDispatcher(feedConnector);
      feedConnector.addConnectionListener(
          new ConnectionExceptionListener() {
            @Override
            public void onServerException(ServerException exception) {
              LiveLog.debugNamed(
                  "【liveSDK】 LiveRoomHandle:",
                  "onServerException",
                  "exception",
                  Log.getStackTraceString(exception));
              if (!isExited()) {
                // Session info is read before classification; onError is called only when it is
                // non-null.
                LongConnectionClient.ConnectionState connectionState = feedConnector.getSessionInfo();
                // Codes in neither group only log here; the reconnect itself happens in
                // onDisconnected, which still sees reconnectAllowed as true.
                if (LongConnectionErrors.isKickedOutCode(exception.errorCode)
                    || LongConnectionErrors.isLimitReachedCode(exception.errorCode)) {
                  // these error codes need no reconnect
                  reconnectAllowed = false;
                } else {
                  // 其他情况需要重连
                  LiveLog.debugNamed(
                      "【liveSDK】 LiveRoomHandle:",
                      "ReconnectOnServerException",
                      "exception",
                      Log.getStackTraceString(exception));
                }

                if (connectionState != null) {
                  LiveRoomHandle.this.onError(exception);
                }
              }
            }

            @Override
            public void onChannelException(ChannelException exception) {
              LiveLog.debugNamed(
                  "【liveSDK】 LiveRoomHandle:", "onChannelException", "exception", exception);
              // Channel exceptions are only logged; any reconnect is left to onDisconnected.
              if (!isExited()) {
                LiveLog.debugNamed(
                    "【liveSDK】 LiveRoomHandle:",
                    "ReconnectOnChannelException",
                    "exception",
                    exception);
              }
            }

            @Override
            public void onClientException(ClientException exception) {
              LiveLog.debugNamed(
                  "【liveSDK】 LiveRoomHandle:", "onClientException", "exception", exception);
              if (!isExited()) {
                // The four timeout types reconnect immediately, with a toast in debug mode. Any
                // other client exception disables later reconnects.
                if (exception instanceof HandshakeTimeoutException
                    || exception instanceof ConnectTimeoutException
                    || exception instanceof HeartbeatTimeoutException
                    || exception instanceof EnterRoomTimeoutException) {
                  LiveLog.debugNamed(
                      "【liveSDK】 LiveRoomHandle:",
                      "ReconnectOnClientException",
                      "exception",
                      exception);
                  if (LivePlaySDK.get().getConfig().debugMode()) {
                    Toast.makeText(
                            LivePlaySDK.get().getContext(),
                            "长链接君正在重连,消息可能被丢失",
                            Toast.LENGTH_SHORT)
                        .show();
                  }
                  if (!feedConnector.isReleased()) {
                    feedConnector.updateStats();
                    feedConnector.connect();
                  }

                } else {
                  // 其他情况不需要重连
                  reconnectAllowed = false;
                }
              }
            }
          });

      feedConnector.addPushListener(
          new MessageListener() {
            @Override
            public void onMessage(ServerMessage message) {
              // A push with code 6111 starts requestReconnect(true), which asks for a new provider
              // play URL by author id.
              if (message.code == 6111) {
                requestReconnect(true);
              }
            }
          });
    }

    // Runs on every call, whether the connector was just created or reused.
    feedConnector.resume();
  }

  /**
   * Maps connection errors to events. ServerException 601 with sub-code 611 refetches play URLs
   * using prepareInfo; 601 with any other sub-code stops with AUTHOR_STOP; 60 raises the
   * access-token event; all other codes are handled below.
   */
  void onError(Throwable error) {
    UserInfo authorInfo = null;
    if (error instanceof ServerException) {
      ServerException exception = (ServerException) error;
      if (exception.errorCode == 601) {
        if (exception.subErrorCode == 611) {
          requestReconnect(false);
        } else {
          stopLive(ILivePlaySDK.StopReason.AUTHOR_STOP, "authorStop");
        }
      } else if (exception.errorCode == 60) {
        eventDispatcher.onAccessTokenException();
      } else {
        // Codes 607 and 606 report KICKED_OUT. The check below can also fire, so 607 with a
        // non-empty message yields two onLiveStop calls: KICKED_OUT, then SERVER_EXCEPTION.
        if (exception.errorCode == 607 || exception.errorCode == 606) {
          LivePushEndResponse livePushEndResponse =
              new LivePushEndResponse(
                  ILivePlaySDK.StopReason.KICKED_OUT,
                  ((ServerException) error).errorMessage,
                  playResponse != null ? playResponse.mUserInfo : null);
          eventDispatcher.onLiveStop(livePushEndResponse);
        }

        // Any code of 600 or more except 608, when it carries a message, stops with
        // SERVER_EXCEPTION. For example, 650 "x" gives one stop, while 608 and 500 give none.
        if (exception.errorCode >= 600
            && exception.errorCode != 608
            && !TextUtils.isEmpty(exception.errorMessage)) {
          eventDispatcher.onLiveStop(
              new LivePushEndResponse(
                  ILivePlaySDK.StopReason.SERVER_EXCEPTION,
                  exception.errorMessage,
                  playResponse != null ? playResponse.mUserInfo : authorInfo));
        }
      }
    } else {
      // Channel and client exceptions are only printed; other throwables reach onConnectException.
      // Every error is logged at the end.
      if (error instanceof ChannelException || error instanceof ClientException) {
        error.printStackTrace();
      } else {
        eventDispatcher.onConnectException(error);
      }
    }
    LiveLog.error("live_push_server_exception", error);
  }

  private void stopLive(ILivePlaySDK.StopReason stopReason, String errorMessage) {
    // Without a stream id, the stop is reported at once with the author info. Otherwise the end
    // summary is fetched and filled in before dispatch.
    String liveStreamId = resolveLiveStreamId();
    if (TextUtils.isEmpty(liveStreamId)) {
      // note 不走请求结束页
      eventDispatcher.onLiveStop(
          new LivePushEndResponse(
              stopReason, errorMessage, playResponse != null ? playResponse.getAuthorInfo() : null));
      return;
    }
    Disposable disposable =
        liveApi
            .getEndSummary(liveStreamId)
            .subscribe(
                new Consumer<LivePushEndResponse>() {
                  @Override
                  public void accept(LivePushEndResponse response) {
                    // The server summary is given the local stop reason and the author info before
                    // listeners see it.
                    response.setStopReason(stopReason);
                    if (playResponse != null) {
                      response.setAuthorInfo(playResponse.getAuthorInfo());
                    }
                    eventDispatcher.onLiveStop(response);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) {
                    // On failure a fallback response keeps the stop reason, so listeners still get
                    // exactly one stop event from this path.
                    eventDispatcher.onLiveStop(
                        new LivePushEndResponse(
                            stopReason,
                            "SC_LIVE_END",
                            playResponse != null ? playResponse.getAuthorInfo() : null));
                  }
                });
    // Tracked so exitRoom can cancel a pending summary request.
    disposables.add(disposable);
  }

  private void requestReconnect(final boolean reconnecting) {
    LiveLog.debugNamed("【liveSDK】 LiveRoomHandle:", "onRequestForReconnecting");
    // The start event is sent even when no request follows because the device is offline.
    eventDispatcher.onReconnectionRequestStart();
    if (!NetworkUtil.isNetworkConnected(LivePlaySDK.get().getContext())) {
      // Offline: a retry is scheduled for two seconds later and no request is made now.
      scheduleReconnect(reconnecting);
      return;
    }
    // Drops any pending timed retry, since a request is about to go out.
    mainHandler.removeCallbacks(reconnectTask);
    Consumer<LivePlayResponse> onSuccess =
        new Consumer<LivePlayResponse>() {
          @Override
          public void accept(LivePlayResponse response) {
            if (response != null) {
              // A response with neither play URLs nor adaptive manifests goes to
              // RxJavaPlugins.onError instead of listeners, so no success event is sent and no
              // retry follows.
              if (response.getPlayUrls().isEmpty()
                  && (response.mLiveAdaptiveManifests == null
                      || response.mLiveAdaptiveManifests.size() == 0)) {
                RxJavaPlugins.onError(new IllegalArgumentException("Invalid RTMP Url"));
              } else {
                eventDispatcher.onReconnectRequestSuccess(response);
              }
            }
          }
        };

    Consumer<Throwable> onFailure =
        new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // Only non-KwaiException failures schedule another attempt, unless exited. The retry
            // argument passed to listeners is true in exactly that case, and a KwaiException gives
            // false with no retry.
            boolean notKwaiException = false;
            boolean shouldRetry = true;
            if (!(throwable instanceof KwaiException)) {
              notKwaiException = true;
            }

            if (notKwaiException && !isExited()) {
              // 网络不可用错误也继续重试
              scheduleReconnect(reconnecting);
            }
            eventDispatcher.onReconnectRequestError(
                throwable, !notKwaiException || isExited() ? false : shouldRetry);
          }
        };

    // True comes from the 6111 push and asks by author id. False comes from 601/611 and sends the
    // full prepare info.
    if (reconnecting) { // 用当前直播 userId
      reconnectDisposable =
          liveApi.getNewProviderPlayUrl(this.prepareInfo.getAuthorId()).subscribe(onSuccess, onFailure);
    } else {
      reconnectDisposable = liveApi.getPlayUrl(this.prepareInfo).subscribe(onSuccess, onFailure);
    }
  }

  /**
   * The flag is stored on the shared task, and removing before posting leaves at most one retry
   * pending. Two calls within two seconds give one run, 2000 ms after the second call, using the
   * second call's flag.
   */
  private void scheduleReconnect(boolean reconnecting) {
    reconnectTask.reconnecting = reconnecting;
    mainHandler.removeCallbacks(reconnectTask);
    mainHandler.postDelayed(reconnectTask, 2000);
  }

  /**
   * Returns the response's id when it is non-empty. Otherwise it returns the prepare info's id,
   * which may itself be null.
   */
  private @Nullable String resolveLiveStreamId() {
    String liveStreamId = null;
    if (playResponse != null) {
      liveStreamId = playResponse.getLiveStreamId();
    }
    return TextUtils.isEmpty(liveStreamId) ? prepareInfo.getLiveStreamId() : liveStreamId;
  }

  /**
   * Timed retry posted on the main handler; it reads the reconnecting flag at run time, so the
   * most recent scheduleReconnect value is used.
   */
  private class ReconnectTask implements Runnable {
    private boolean reconnecting;

    @Override
    public void run() {
      requestReconnect(reconnecting);
    }
  }
}
