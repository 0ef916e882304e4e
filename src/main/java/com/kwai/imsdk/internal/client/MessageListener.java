/*
 * Callback contract for a target: a batch of received receipts, and a state change reported as a
 * code plus an extra value.
 */
package com.kwai.imsdk.internal.client;

import android.support.annotation.RestrictTo;

import com.kwai.imsdk.internal.entity.KwaiReceipt;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface MessageListener {

    void onMessagesReceived(List<KwaiReceipt> receipts);

    void onStateChanged(String targetId, int what, long extra);
}
