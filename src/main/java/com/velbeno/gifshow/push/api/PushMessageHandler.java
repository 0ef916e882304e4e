/*
 * Per-message behaviour for a concrete PushMessageData type. It handles the message, supplies its
 * string id and numeric notification id, builds the Intent to launch, and decorates the
 * notification builder.
 */
package com.velbeno.gifshow.push.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;

public interface PushMessageHandler<T extends PushMessageData> {

    /**
     * @return Handled or not?
     */
    boolean handleMessage(Context context, T message, PushChannel channel, boolean isRequested, boolean isUpdate);

    /**
     * PushMessageIds.hashMessageId hashes this value and rejects null or empty ids.
     */
    String getMessageId(T message);

    /**
     * The id can be derived with PushMessageIds.hashMessageId. Equal message ids then give equal
     * notification ids, which makes a repeat message target the same notification.
     */
    int getNotificationId(T message);

    Intent buildIntent(T message, boolean isUpdate);

    void applyToNotification(@NonNull NotificationCompat.Builder builder, T message);
}
