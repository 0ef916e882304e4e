/*
 * Common view of a server reply: a numeric result code plus a message.
 */
package com.kwai.gzone.live.opensdk.http.response;

public interface ApiResult {
	int getResult();
	String getMessage();
}
