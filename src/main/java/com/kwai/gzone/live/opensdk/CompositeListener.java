/*
 * Fans each live-play SDK callback out to every registered listener, in the order they were first
 * added, and then writes a debug log line for the event. Listeners are kept by string key: adding
 * under an existing key replaces that listener, removing by key drops one, and removing with null
 * drops all. Each callback method loops over the same shared map, so a listener added or removed
 * takes effect from the next event onward. The map has no locking, so registration and dispatch
 * are expected to run on one thread.
 */
package com.kwai.gzone.live.opensdk;

import static com.kwai.gzone.live.opensdk.log.LiveLog.debug;

import android.support.annotation.NonNull;

import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKListener;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.QLiveDataBundle;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompositeListener implements LivePlaySDKListener {
  /**
   * LinkedHashMap keeps insertion order, so dispatch follows registration order; putting an
   * existing key swaps the listener but keeps its original position.
   */
  private final Map<String, LivePlaySDKListener> listeners = new LinkedHashMap<>();

  @Override
  public void onPreConnectStart() {
    // The loop walks the live key set, so a listener must not add or remove listeners from inside
    // a callback, or the iteration fails with ConcurrentModificationException.
    for (String key : listeners.keySet()) {
      listeners.get(key).onPreConnectStart();
    }
    // Logging runs only after all listeners return; if one listener throws, the later listeners
    // and this log line are skipped.
    debug("onPreConnectStart");
  }

  @Override
  public void onPreConnectSuccess(RoomHandler.LiveRoomInfo liveRoomInfo) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onPreConnectSuccess(liveRoomInfo);
    }
    debug("onPreConnectSuccess", liveRoomInfo.toString());
  }

  @Override
  public void onPreConnectError(Throwable t) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onPreConnectError(t);
    }
    debug("onPreConnectError", t.toString());
  }

  @Override
  public void onConnectionStart() {
    for (String key : listeners.keySet()) {
      listeners.get(key).onConnectionStart();
    }
    debug("onConnectionStart");
  }

  @Override
  public void onConnectionEstablished() {
    for (String key : listeners.keySet()) {
      listeners.get(key).onConnectionEstablished();
    }
    debug("onConnectionEstablished");
  }

  @Override
  public void onConnectionInterrupt() {
    for (String key : listeners.keySet()) {
      listeners.get(key).onConnectionInterrupt();
    }
    debug("onConnectionInterrupt");
  }

  @Override
  public void onConnectException(Throwable t) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onConnectException(t);
    }
    debug("onConnectException");
  }

  @Override
  public void onReconnectionRequestStart() {
    for (String key : listeners.keySet()) {
      listeners.get(key).onReconnectionRequestStart();
    }
    debug("onReconnectionRequestStart");
  }

  @Override
  public void onReconnectRequestSuccess(@NonNull RoomHandler.LiveRoomInfo liveRoomInfo) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onReconnectRequestSuccess(liveRoomInfo);
    }
    debug("onReconnectRequestSuccess", liveRoomInfo.toString());
  }

  @Override
  public void onReconnectRequestError(Throwable throwable, boolean needAbandonReconnect) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onReconnectRequestError(throwable, needAbandonReconnect);
    }
    // The throwable is passed whole to the logger, and the needAbandonReconnect flag is not
    // logged.
    debug("onReconnectRequestError", throwable);
  }

  @Override
  public void onAccessTokenException() {
    for (String key : listeners.keySet()) {
      listeners.get(key).onAccessTokenException();
    }
    debug("onAccessTokenException");

  }

  @Override
  public void onLiveStop(@NonNull RoomHandler.LiveRoomEndInfo liveRoomEndInfo) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onLiveStop(liveRoomEndInfo);
    }
    debug("onLiveStop", liveRoomEndInfo);
  }

  @Override
  public void onFeedReceived(@NonNull QLiveDataBundle qLiveDataBundle) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onFeedReceived(qLiveDataBundle);
    }
    debug("onFeedReceived");
  }

  @Override
  public void onWatchingCountChanged(long watchingCount) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onWatchingCountChanged(watchingCount);
    }
    debug("onWatchingCountChanged", watchingCount);
  }

  @Override
  public void onTopUserChanged(List<UserInfo> topUsers) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onTopUserChanged(topUsers);
    }
    // Only the number of top users is logged, not their details.
    debug("onTopUserChanged", "watchUser:" + topUsers.size());
  }

  @Override
  public void onLikeCountChanged(long likeCount, String displayLikeCount) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onLikeCountChanged(likeCount, displayLikeCount);
    }
    debug("onLikeCountChanged", "likeCount:" + likeCount, "displayLikeCount:" + displayLikeCount);
  }

  @Override
  public void onAuthorPause(ILivePlaySDK.AuthorPauseReason authorPauseReason, long pauseTimeMillis) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onAuthorPause(authorPauseReason, pauseTimeMillis);
    }
    debug("onAuthorPause", "authorPauseReason:" + authorPauseReason.name(), "timeMillisecond:"
        + pauseTimeMillis);
  }

  @Override
  public void onAuthorResume() {
    for (String key : listeners.keySet()) {
      listeners.get(key).onAuthorResume();
    }
    debug("onAuthorResume");
  }

  @Override
  public void onAssistantStatusChange(UserInfo userInfo, ILivePlaySDK.AssistantType assistantType) {
    for (String key : listeners.keySet()) {
      listeners.get(key).onAssistantStatusChange(userInfo, assistantType);
    }
    debug("onAssistantStatusChange", "userInfo:" + userInfo,
        "assistantType:" + assistantType.name());
  }

  /**
   * A key already present is overwritten, so registering twice with one key leaves exactly one
   * listener for it.
   */
  public void addListener(String key, LivePlaySDKListener listener) {
    listeners.put(key, listener);
    debug("addListener", key);
  }

  public void removeListener(String from) {
    debug("removeListener", from);
    // A null key clears every listener, not just one.
    if (from == null) {
      listeners.clear();
    } else {
      listeners.remove(from);
    }
  }
}
