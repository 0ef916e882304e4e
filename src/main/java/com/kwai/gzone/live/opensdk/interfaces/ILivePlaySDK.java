/*
 * Entry contract for the live-play SDK: it is started with an application and a config, then hands
 * out room handlers for given prepare info. Its nested enums turn server integers and names into
 * types. Each of those lookups falls back to a default for unknown input.
 */
package com.kwai.gzone.live.opensdk.interfaces;

import android.app.Application;
import android.support.annotation.NonNull;

public interface ILivePlaySDK {
	int AUTHOR_PAUSE_REASON_LEAVE = 0;
	int AUTHOR_PAUSE_REASON_BAD_NETWORK = 1;
	int AUTHOR_PAUSE_REASON_SHARE = 2;

	public enum StopReason {
		KICKED_OUT, AUTHOR_STOP, ADMIN_STOP, SERVER_EXCEPTION;
	}

	public enum AssistantType {
		AUDIENCE, SUPER_ADMIN, ADMIN, PUSHER;
		/**
		 * Maps by ordinal, so reordering the constants changes meaning; any value outside 0..3,
		 * for example -1 or 4, gives AUDIENCE.
		 */
		public static AssistantType fromInt(int ord) {
			if (ord >= 0 && ord < values().length) {
				return values()[ord];
			} else {
				return AUDIENCE;
			}
		}
		public boolean isAdmin() {
			return this == SUPER_ADMIN || this == ADMIN;
		}
	}

	public enum AuthorPauseReason {
		LEAVE(ILivePlaySDK.AUTHOR_PAUSE_REASON_LEAVE),
		BAD_NETWORK(ILivePlaySDK.AUTHOR_PAUSE_REASON_BAD_NETWORK),
		SHARE(ILivePlaySDK.AUTHOR_PAUSE_REASON_SHARE);

		private int mReason;

		AuthorPauseReason(int reason) {
			mReason = reason;
		}

		/**
		 * Linear search on the numeric code; an unknown code such as 7 gives LEAVE.
		 */
		public static AuthorPauseReason valueOf(int reason) {
			for (AuthorPauseReason pauseReason : AuthorPauseReason.values()) {
				if (pauseReason.mReason == reason) {
					return pauseReason;
				}
			}
			return LEAVE;
		}
	}


	/**
	 * 支持的播放分辨率
	 */
	enum ResolutionType {
		STANDARD("standard"),
		HIGH("high"),
		SUPER("super"),
		BLUERAY("blueRay");

		private final String mName;

		ResolutionType(String name) {
			mName = name;
		}

		/**
		 * Case-sensitive match on the wire name, so "blueray" or null both give STANDARD.
		 */
		public static ResolutionType fromName(String name) {
			for (ResolutionType type : ResolutionType.values()) {
				if (type.mName.equals(name)) {
					return type;
				}
			}

			return STANDARD;
		}

		public String getName() {
			return mName;
		}
	}


	/**
	 * 拿到房间Handler
	 *
	 * @param livePrepareInfo 参数
	 * @return 拿到RoomHandler
	 */
	RoomHandler prepareRoom(@NonNull LivePrepareInfo livePrepareInfo);

	/**
	 * 以给定配置启动SDK
	 */
	void startWithConfig(@NonNull Application context, @NonNull LivePlaySDKConfig config);

	/**
	 * @return 相应的context
	 */
	Application getContext();

	/**
	 * @return LivePlaySDKConfig
	 */
	LivePlaySDKConfig getConfig();


}
