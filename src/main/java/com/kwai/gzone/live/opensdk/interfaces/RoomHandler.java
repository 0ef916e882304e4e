/*
 * Per-room control contract: callers prepare, enter, exit or resume a room. They register
 * listeners under string keys so that a later removeListener with the same key detaches them.
 * Nested interfaces describe the room as seen while live and the summary delivered when it ends;
 * LivePlayResponse and LivePushEndResponse implement them.
 */
package com.kwai.gzone.live.opensdk.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.gzone.live.opensdk.longconnection.LiveMessageDelegate;
import com.kwai.gzone.live.opensdk.model.CDNUrl;
import com.kwai.gzone.live.opensdk.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.List;

public interface RoomHandler {

	interface LiveRoomInfo {
		String getLiveStreamId();

		UserInfo getAuthorInfo();

		/**
		 * Must not return null; when there are no URLs the map is empty instead.
		 */
		@NonNull
		LinkedHashMap<ILivePlaySDK.ResolutionType, List<CDNUrl>> getLivePlayUrls();

		String getLikeCount();

		String getWatchCount();
	}

	interface LiveRoomEndInfo {

		@NonNull
		ILivePlaySDK.StopReason getStopReason();

		@Nullable
		String getDescription();

		@Nullable
		String getWatchingUserCount();

		long getTotalWatchingDuration();

		@Nullable
		String getLikeUserCount();

		@Nullable
		String getLiveStreamEndReason();

		@Nullable
		UserInfo getAuthorInfo();
	}

	// 当前是否预连接完成
	boolean isPreConnectDone();

	/**
	 * 进入直播间
	 */
	void enterRoom();

	/**
	 * 退出直播间
	 */
	void exitRoom();

	/**
	 * 恢复连接
	 */
	void resumeConnect();

	@Nullable
	LiveRoomInfo getPreparedRoomInfo();

	LiveMessageDelegate getMsgDelegate();

	/**
	 * 添加监听
	 *
	 * @param key          监听的标记，用于移除监听方法
	 * @param liveListener 生命周期回调
	 */
	void addListener(String key, LivePlaySDKListener liveListener);

	/**
	 * @param key 监听的标记，用于移除监听方法
	 */
	void removeListener(String key);
}
