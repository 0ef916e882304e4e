/*
 * Parses a live-play server reply on top of the play configuration fields and exposes it both as
 * room info and as a result code with a message. Play URLs are grouped by resolution once, on the
 * first call to getLivePlayUrls. They are then kept in a cache that later calls return directly.
 */
package com.kwai.gzone.live.opensdk.http.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.CDNUrl;
import com.kwai.gzone.live.opensdk.model.QLivePlayConfig;
import com.kwai.gzone.live.opensdk.model.ResolutionPlayUrls;
import com.kwai.gzone.live.opensdk.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class LivePlayResponse extends QLivePlayConfig implements ApiResult, RoomHandler.LiveRoomInfo {

	@SerializedName("error_message")
	public String errorMessage;

	@SerializedName("error_msg")
	public String errorMsg;

	@SerializedName("result")
	public int result;

	/**
	 * Insertion-ordered, so resolutions keep the order in which the server listed them; filled
	 * lazily by getLivePlayUrls and returned to callers as the same map instance.
	 */
	private final LinkedHashMap<ILivePlaySDK.ResolutionType, List<CDNUrl>> urlCache = new LinkedHashMap<>();

	@Override
	public int getResult() {
		return this.result;
	}

	@Override
	public String getMessage() {
		// Prefers error_msg and falls back to error_message only when error_msg is null or empty.
		return TextUtils.isEmpty(errorMsg) ? errorMessage : errorMsg;
	}

	@Override
	public LinkedHashMap<ILivePlaySDK.ResolutionType, List<CDNUrl>> getLivePlayUrls() {
		synchronized (urlCache) {
			if (urlCache.isEmpty()) {
				List<ResolutionPlayUrls> resolutionPlayUrls = getMultiResolutionPlayUrls();
				for (ResolutionPlayUrls resolutionPlayUrl : resolutionPlayUrls) {
					// Unknown type names map to STANDARD, so two unrecognised entries overwrite
					// each other and the last one wins.
					urlCache.put(ILivePlaySDK.ResolutionType.fromName(resolutionPlayUrl.mType), resolutionPlayUrl.mUrls);
				}
			}
		}

		// Used only when the multi-resolution list yielded nothing: the plain URL list is filed
		// under STANDARD, and if that list is also null or empty the map stays empty.
		if (urlCache.isEmpty() && mPlayUrls != null && mPlayUrls.size() > 0) {
			urlCache.put(ILivePlaySDK.ResolutionType.STANDARD, mPlayUrls);
		}

		return urlCache;
	}

	@Override
	public UserInfo getAuthorInfo() {
		return mUserInfo;
	}

	@Override
	public String getLikeCount() {
		return mDisplayLikeCount;
	}

	@Override
	public String getWatchCount() {
		return mDisplayWatchingCount;
	}
}
