/*
 * Immutable wrapper around a receipt list held by reference, so receivers see the sender's list
 * itself.
 */
package com.kwai.imsdk.internal.event;

import com.kwai.imsdk.internal.entity.KwaiReceipt;

import java.util.List;

/**
 * Receipts that no longer need watching.
 */
public class SubscriberRemoveEvent {
    public final List<KwaiReceipt> receipts;

    public SubscriberRemoveEvent(List<KwaiReceipt> receipts) {
        this.receipts = receipts;
    }
}
