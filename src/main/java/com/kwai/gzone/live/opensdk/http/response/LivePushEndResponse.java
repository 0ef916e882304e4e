/*
 * Holds an end-of-stream summary and exposes it as room end info with a result code and message.
 * The summary either comes from a server reply or is built locally through the three-argument
 * constructor. The stop reason defaults to an author stop and, like the author info, can be
 * replaced through setters after construction.
 */
package com.kwai.gzone.live.opensdk.http.response;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.QLivePushEndInfo;
import com.kwai.gzone.live.opensdk.model.UserInfo;

public class LivePushEndResponse extends QLivePushEndInfo implements ApiResult, RoomHandler.LiveRoomEndInfo {

	@SerializedName("error_message")
	public String errorMessage;

	@SerializedName("error_msg")
	public String errorMsg;

	@SerializedName("result")
	public int result;

	/**
	 * Defaults to AUTHOR_STOP so instances created by the no-argument constructor still report a
	 * non-null reason, as getStopReason promises.
	 */
	private ILivePlaySDK.StopReason stopReason = ILivePlaySDK.StopReason.AUTHOR_STOP;

	private UserInfo authorInfo;

	public LivePushEndResponse() {

	}

	public LivePushEndResponse(ILivePlaySDK.StopReason stopReason, String streamEndReason, UserInfo authorInfo) {
		this.stopReason = stopReason;
		this.mLiveStreamEndReason = streamEndReason;
		// A null author leaves the field at its initial null rather than assigning it.
		if (authorInfo != null) {
			this.authorInfo = authorInfo;
		}
	}


	@Override
	public int getResult() {
		return result;
	}

	@Override
	public String getMessage() {
		// Same fallback as LivePlayResponse: error_msg wins unless it is null or empty.
		return TextUtils.isEmpty(errorMsg) ? errorMessage : errorMsg;
	}

	public void setAuthorInfo(UserInfo authorInfo) {
		this.authorInfo = authorInfo;
	}

	@NonNull
	@Override
	public ILivePlaySDK.StopReason getStopReason() {
		return stopReason;
	}

	public void setStopReason(ILivePlaySDK.StopReason stopReason) {
		this.stopReason = stopReason;
	}

	@Nullable
	@Override
	public String getDescription() {
		// Reads the same backing field as getLiveStreamEndReason, so both return the same text.
		return mLiveStreamEndReason;
	}

	@Nullable
	@Override
	public String getWatchingUserCount() {
		return mWatchingUserCount;
	}

	@Override
	public long getTotalWatchingDuration() {
		return mLiveDuration;
	}

	@Nullable
	@Override
	public String getLikeUserCount() {
		return mLikeUserCount;
	}

	@Nullable
	@Override
	public String getLiveStreamEndReason() {
		return mLiveStreamEndReason;
	}

	@Nullable
	@Override
	public UserInfo getAuthorInfo() {
		return this.authorInfo;
	}

}
