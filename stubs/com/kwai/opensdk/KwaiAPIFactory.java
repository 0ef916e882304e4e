// Stand-in for the Kwai open SDK's factory. Sign-in through the Kwai app is a service this machine
// lacks: every response handled reports the request as cancelled.
package com.kwai.opensdk;

public final class KwaiAPIFactory {
    private KwaiAPIFactory() {
    }

    public static IKwaiAPI createKwaiAPI() {
        return (intent, activity, handler) -> handler.onResponse(new Response(Response.ERROR_CANCELLED));
    }
}
