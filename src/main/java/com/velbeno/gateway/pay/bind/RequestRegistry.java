/*
 * Keeps pending pay requests in a static, process-wide map keyed by session id; entries stay until
 * removeRequest drops them.
 */
package com.velbeno.gateway.pay.bind;

import com.velbeno.gateway.pay.callback.PayCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestRegistry {

    public static class PendingRequest {
        int requestCode;
        String payload;
        PayCallback listener;
        String tag;

        public PendingRequest(int requestCode, String payload, PayCallback listener, String tag) {
            this.requestCode = requestCode;
            this.payload = payload;
            this.listener = listener;
            this.tag = tag;
        }
    }

    /**
     * ConcurrentHashMap rejects null keys, so a null sessionId throws on put and on remove, and
     * putting an existing id replaces its earlier request.
     */
    private static Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();

    public static void putRequest(String sessionId, int reqCode, String orderId, String tag, PayCallback callback) {
        // The orderId argument is stored as the entry's payload.
        pendingRequests.put(sessionId, new PendingRequest(reqCode, orderId, callback, tag));
    }

    public static void removeRequest(String sessionId) {
        pendingRequests.remove(sessionId);
    }

}
