package com.kwai.gzone.live.opensdk.interfaces;

import com.kwai.gzone.live.opensdk.model.Location;

/**
 * Supplied by the host app. The SDK reads the user id, token and location through it.
 */
public interface LivePlaySDKAgent {

	/**
	 * @return 业务方获取 id
	 */
	String getKwaiUserId();

	/**
	 * @return 业务方获取 accessToken
	 */
	String accessToken();

	/**
	 * @return 获取地理位置
	 */
	Location location();
}
