/*
 * Implements PushEventReporter with empty handlers, so push events such as registration, display,
 * click and errors are dropped. The only handler with a body is reportUnregisterError, which
 * PushProvider calls when a content resolver query or insert throws; it logs the throwable only
 * when PushManager reports debug mode. Subclasses can override just the events they need.
 */
package com.velbeno.gifshow.push;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velbeno.gifshow.push.api.PushEventReporter;
import com.velbeno.gifshow.push.model.PushMessageData;

public class PushEventAdapter implements PushEventReporter {
    public PushEventAdapter() {
    }

    @Override
    public void reportError(PushChannel channel, @Nullable PushMessageData messageData, Throwable throwable) {

    }

    @Override
    public void reportDisplay(PushChannel channel, PushMessageData messageData, boolean hasImage, boolean isClick) {

    }

    @Override
    public void reportRegisterError(PushChannel channel, Throwable throwable) {

    }

    @Override
    public void reportRegistered(PushChannel channel, String token) {

    }

    @Override
    public void reportFailure(String title, Throwable throwable) {

    }

    @Override
    public void reportAction(PushMessageData messageData, String action) {

    }

    @Override
    public void reportChannelError(PushChannel channel, Throwable throwable) {

    }

    @Override
    public void reportPayload(PushChannel channel, PushMessageData messageData, String message) {

    }

    @Override
    public void reportReceived(PushChannel channel, PushMessageData messageData) {

    }

    @Override
    public void reportStatusError(PushChannel channel, boolean enabled, Throwable throwable) {

    }

    @Override
    public void reportClick(PushMessageData messageData) {

    }

    @Override
    public void reportIntent(PushChannel channel, PushMessageData messageData, Intent intent) {

    }

    @Override
    public void reportMessageError(PushMessageData messageData, Throwable throwable) {

    }

    @Override
    public void reportToken(PushChannel channel, String forceFetch) {

    }

    /**
     * Logs under the tag "push" with an empty message, so the throwable's stack trace is the whole
     * log entry; outside debug mode the error is discarded.
     */
    @Override
    public void reportUnregisterError(PushChannel channel, Throwable throwable) {
        if (PushManager.getInstance().isDebug()) {
            Log.e("push", "", throwable);
        }
    }

}
