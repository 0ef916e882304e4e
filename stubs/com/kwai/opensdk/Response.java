// Stand-in for the Kwai open SDK's response to a sign-in or share request; this machine has no
// Kwai app, so every response it builds reports the request as cancelled.
package com.kwai.opensdk;

public class Response {
    public static final int ERROR_CANCELLED = -1;

    public final int errorCode;

    public Response(int errorCode) {
        this.errorCode = errorCode;
    }
}
