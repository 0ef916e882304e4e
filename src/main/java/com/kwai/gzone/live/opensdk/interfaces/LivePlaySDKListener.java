/*
 * Callbacks through which a room reports its life cycle. The pre-connect, connection and
 * reconnection stages each have start, success and error hooks. Other hooks cover feed data, live
 * counts, assistant changes, author pause changes and the final stop info.
 */
package com.kwai.gzone.live.opensdk.interfaces;

import android.support.annotation.NonNull;

import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.gzone.live.opensdk.model.message.QLiveDataBundle;

import java.util.List;

public interface LivePlaySDKListener {

	void onPreConnectStart();

	void onPreConnectSuccess(@NonNull RoomHandler.LiveRoomInfo preparedRoomInfo);

	void onPreConnectError(Throwable throwable);

	void onConnectionStart();

	void onConnectionEstablished();

	void onConnectionInterrupt();

	void onConnectException(Throwable throwable);

	void onReconnectionRequestStart();

	void onReconnectRequestSuccess(@NonNull RoomHandler.LiveRoomInfo enterRoomRsp);

	void onReconnectRequestError(Throwable throwable, boolean stopReconnect);

	void onFeedReceived(@NonNull QLiveDataBundle dataBundle);

	void onLiveStop(@NonNull RoomHandler.LiveRoomEndInfo liveStopInfo);

	/**
	 * Counts arrive here as numbers, while RoomHandler.LiveRoomInfo exposes like and watch counts
	 * as strings.
	 */
	void onWatchingCountChanged(long watchingCount);

	void onTopUserChanged(List<UserInfo> topUser);

	void onAccessTokenException();

	void onAssistantStatusChange(UserInfo userInfo, ILivePlaySDK.AssistantType assistantType);

	void onLikeCountChanged(long likeCount, String likeInfo);

	void onAuthorPause(ILivePlaySDK.AuthorPauseReason authorPauseReason, long pauseDuration);

	void onAuthorResume();
}
