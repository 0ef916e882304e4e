/*
 * Immutable set of parameters for preparing a room, filled through a builder and passed to
 * ILivePlaySDK.prepareRoom. No field is validated, so any value the builder never set stays null,
 * or 0 for the source.
 */
package com.kwai.gzone.live.opensdk.interfaces;

public class LivePrepareInfo {
	// 主播id
	private final String mAuthorId;
	// 服务器测试标记
	private final String mExpTag;
	// 进入直播间原因
	private final String mReason;
	// 入口
	private final int mSource;
	// liveStreamId
	private final String mLiveStreamId;

	/**
	 * Copies the builder's current values, so changing the builder afterwards does not affect this
	 * instance.
	 */
	private LivePrepareInfo(Builder builder) {
		this.mAuthorId = builder.mAuthorId;
		this.mExpTag = builder.mExpTag;
		this.mReason = builder.mReason;
		this.mSource = builder.mSource;
		this.mLiveStreamId = builder.mLiveStreamId;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getAuthorId() {
		return mAuthorId;
	}

	public String getExpTag() {
		return mExpTag;
	}

	public String getReason() {
		return mReason;
	}

	public int getSource() {
		return mSource;
	}

	public String getLiveStreamId() {
		return mLiveStreamId;
	}

	public static class Builder {

		private String mAuthorId;
		private String mExpTag;
		private String mReason;
		private int mSource;
		private String mLiveStreamId;

		public Builder authorId(String authorId) {
			mAuthorId = authorId;
			return this;
		}

		public Builder expTag(String expTag) {
			mExpTag = expTag;
			return this;
		}

		public Builder reason(String reason) {
			mReason = reason;
			return this;
		}

		public Builder source(int source) {
			mSource = source;
			return this;
		}

		public Builder liveStreamId(String liveStreamId) {
			mLiveStreamId = liveStreamId;
			return this;
		}

		/**
		 * May be called repeatedly; each call snapshots the builder into a new instance.
		 */
		public LivePrepareInfo build() {
			return new LivePrepareInfo(this);
		}
	}
}
