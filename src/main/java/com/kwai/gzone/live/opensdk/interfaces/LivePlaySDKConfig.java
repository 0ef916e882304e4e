/*
 * Immutable SDK settings built through a fluent builder: the builder starts from defaults, each
 * setter overwrites one value, and build passes everything to the private constructor. The
 * constructor turns null product, platform, channel and device values into empty strings and
 * rejects a null or empty host list. Equality and hashing compare every setting, including kpf,
 * kpn and appType, while toString leaves those three out.
 */
package com.kwai.gzone.live.opensdk.interfaces;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class LivePlaySDKConfig {
	private final LivePlaySDKAgent agent;
	private final String productName;
	private final String platform;
	private final String channel;
	private final boolean debugMode;
	private final List<String> hosts;
	private final long apiConnectTimeout;
	private final long apiReadTimeout;
	private final long apiWriteTimeout;
	private final String deviceId;
	private final boolean httpsRequest;
	private final String kpf;
	private final String kpn;
	private final int appType;

	private LivePlaySDKConfig(Builder builder) {
		this.agent = builder.agent;
		this.productName = emptyIfNull(builder.productName);
		this.platform = emptyIfNull(builder.platform);
		this.channel = emptyIfNull(builder.channel);
		this.deviceId = emptyIfNull(builder.deviceId);
		this.debugMode = builder.debugMode;
		// Throws IllegalArgumentException when the builder's hosts were set to null or to an empty
		// list; the builder default has one entry, so only an explicit hosts call can trigger
		// this.
		if (builder.hosts == null || builder.hosts.size() < 1) {
			throw new IllegalArgumentException("empty host");
		} else {
			this.hosts = builder.hosts;
		}
		this.apiConnectTimeout = builder.apiConnectTimeout;
		this.apiReadTimeout = builder.apiReadTimeout;
		this.apiWriteTimeout = builder.apiWriteTimeout;
		this.httpsRequest = builder.httpsRequest;
		// Unlike the four text fields above, kpn and kpf keep a null passed to their setters;
		// equals compares them with TextUtils.equals, which treats two nulls as equal.
		this.kpn = builder.kpn;
		this.kpf = builder.kpf;
		this.appType = builder.appType;
	}

	private String emptyIfNull(String value) {
		return value == null ? "" : value;
	}

	public static Builder builder() {
		return new Builder();
	}

	public LivePlaySDKAgent agent() {
		return agent;
	}

	public String productName() {
		return productName;
	}

	public String platform() {
		return platform;
	}

	public String channel() {
		return channel;
	}

	public String deviceId() {
		return deviceId;
	}

	public boolean debugMode() {
		return debugMode;
	}

	public List<String> hosts() {
		return hosts;
	}

	public long apiConnectTimeout() {
		return apiConnectTimeout;
	}

	public long apiReadTimeout() {
		return apiReadTimeout;
	}

	public long apiWriteTimeout() {
		return apiWriteTimeout;
	}

	public boolean isHttpsRequest() {
		return httpsRequest;
	}

	public String kpf() {
		return kpf;
	}

	public String kpn() {
		return kpn;
	}

	public int appType() {
		return appType;
	}

	@Override
	public String toString() {
		return "LivePlaySDKConfig{" +
				"agent=" + agent +
				", productName=" + productName +
				", platform=" + platform +
				", channel=" + channel +
				", deviceId=" + deviceId +
				", debugMode=" + debugMode +
				", hosts=" + hosts +
				", apiConnectTimeout=" + apiConnectTimeout +
				", apiReadTimeout=" + apiReadTimeout +
				", apiWriteTimeout=" + apiWriteTimeout +
				", httpsRequest=" + httpsRequest +
				"}";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof LivePlaySDKConfig)) return false;
		LivePlaySDKConfig config = (LivePlaySDKConfig) obj;
		// channel and deviceId are never null after construction, so they can use String.equals
		// directly.
		return agent.equals(config.agent()) && TextUtils.equals(platform, config.platform()) && TextUtils.equals(productName, config.productName())
				&& channel.equals(config.channel()) && deviceId.equals(config.deviceId()) && debugMode == config.debugMode()
				&& hosts.equals(config.hosts()) && apiConnectTimeout == config.apiConnectTimeout() && apiReadTimeout == config.apiReadTimeout()
				&& apiWriteTimeout == config.apiWriteTimeout() && TextUtils.equals(kpf, config.kpf()) && TextUtils.equals(kpn, config.kpn())
				&& appType == config.appType();
	}

	@Override
	public int hashCode() {
		// Multiply-then-xor mix with the prime 1000003 for each field, in the same field order as
		// equals, so equal configs give equal hashes; int overflow simply wraps.
		int h = 1;
		h *= 1000003;
		h ^= agent.hashCode();
		h *= 1000003;
		h ^= productName.hashCode();
		h *= 1000003;
		h ^= platform.hashCode();
		h *= 1000003;
		h ^= channel.hashCode();
		h *= 1000003;
		h ^= deviceId.hashCode();
		h *= 1000003;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		h ^= debugMode ? 1231 : 1237;
		h *= 1000003;
		h ^= hosts.hashCode();
		h *= 1000003;
		// Folds the high 32 bits of the long into the low ones, as Long.hashCode does; the
		// compound assignment narrows the long result to int.
		h ^= apiConnectTimeout >>> 32 ^ apiConnectTimeout;
		h *= 1000003;
		h ^= apiReadTimeout >>> 32 ^ apiReadTimeout;
		h *= 1000003;
		h ^= apiWriteTimeout >>> 32 ^ apiWriteTimeout;
		h *= 1000003;
		h ^= kpf.hashCode();
		h *= 1000003;
		h ^= kpn.hashCode();
		h *= 1000003;
		h ^= appType;
		return h;
	}

	public static class Builder {

		/**
		 * No default agent; it stays null unless agent is called.
		 */
		private LivePlaySDKAgent agent;
		private String productName = "UnKnown";
		private String platform = "UnKnown";
		private String channel = "UnKnown";
		private String deviceId = "UnKnown";
		private boolean debugMode;
		/**
		 * A single placeholder host, so a builder whose hosts were never set still passes the
		 * constructor's check.
		 */
		private List<String> hosts = Arrays.asList("api.example");
		/**
		 * Each timeout defaults to 60 * 1000 = 60000; no unit is applied here, and the raw number
		 * is passed on.
		 */
		private long apiConnectTimeout = 60 * 1000;
		private long apiReadTimeout = 60 * 1000;
		private long apiWriteTimeout = 60 * 1000;
		private boolean httpsRequest = true;
		private String kpn = "";
		private String kpf = "";
		private int appType = 0;

		public Builder agent(LivePlaySDKAgent agent) {
			this.agent = agent;
			return this;
		}

		public Builder productName(String productName) {
			this.productName = productName;
			return this;
		}

		public Builder platform(String platform) {
			this.platform = platform;
			return this;
		}

		public Builder channel(String channel) {
			this.channel = channel;
			return this;
		}

		public Builder deviceId(String deviceId) {
			this.deviceId = deviceId;
			return this;
		}

		public Builder debugMode(boolean debugMode) {
			this.debugMode = debugMode;
			return this;
		}

		public Builder hosts(List<String> hosts) {
			this.hosts = hosts;
			return this;
		}

		public Builder httpsRequest(boolean httpsRequest) {
			this.httpsRequest = httpsRequest;
			return this;
		}

		public Builder apiConnectTimeout(long apiConnectTimeout) {
			this.apiConnectTimeout = apiConnectTimeout;
			return this;
		}

		public Builder apiReadTimeout(long apiReadTimeout) {
			this.apiReadTimeout = apiReadTimeout;
			return this;
		}

		public Builder apiWriteTimeout(long apiWriteTimeout) {
			this.apiWriteTimeout = apiWriteTimeout;
			return this;
		}

		public Builder kpn(String kpn) {
			this.kpn = kpn;
			return this;
		}

		public Builder kpf(String kpf) {
			this.kpf = kpf;
			return this;
		}

		public Builder appType(int appType) {
			this.appType = appType;
			return this;
		}

		/**
		 * Each call creates a new config from the current builder values, so one builder can
		 * produce several configs.
		 */
		public LivePlaySDKConfig build() {
			return new LivePlaySDKConfig(this);
		}
	}
}
